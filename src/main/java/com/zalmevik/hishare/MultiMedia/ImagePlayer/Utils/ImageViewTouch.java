package com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * A zoomable photo page. The drawn matrix is the base matrix, which fits the bitmap into the view
 * and centres it (mBaseZoom is its scale), followed by the user's zoom and pan. getScale is the
 * user zoom: 1 shows the fitted photo, mMaxZoom is the largest zoom, mMinZoom (1) the smallest.
 */
public class ImageViewTouch extends ImageView {

	private static final float MAX_FIT_SCALE = 3f;
	private static final int ZOOM_ANIMATION_TIME = 200;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];

	/** The bitmap shown; holds null when there is none. */
	public final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();

	public float mMaxZoom = 1f;
	public float mMinZoom = 1f;
	public float mBaseZoom = 1f;

	private int mThisWidth = -1;
	private int mThisHeight = -1;
	private Runnable mOnLayoutRunnable = null;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		}
		if (mBitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(mBitmapDisplayed.getBitmap(), mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Shows a bitmap fitted to the view; resetSupp drops the user's zoom and pan. Before the view
	 * has a size the work waits for the first layout.
	 */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new Runnable() {
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			mBitmapDisplayed.mBitmap = bitmap;
			super.setImageBitmap(bitmap);
			return;
		}
		mThisWidth = getWidth();
		mThisHeight = getHeight();
		mBitmapDisplayed.mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (bitmap != null) {
			getProperBaseMatrix(bitmap, mBaseMatrix);
		} else {
			mBaseMatrix.reset();
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		mMaxZoom = maxZoom();
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	public float getScale() {
		return getValue(mSuppMatrix, Matrix.MSCALE_X);
	}

	/** Zooms about the view centre, within mMaxZoom, then keeps the photo on screen. */
	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomTo(float scale, float centerX, float centerY) {
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}
		zoomToNoCenter(scale, centerX, centerY);
		center(true, true);
	}

	/** Brings the tapped point to the view centre and zooms there. */
	public void zoomToPoint(float scale, float pointX, float pointY) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		panBy(cx - pointX, cy - pointY);
		zoomTo(scale, cx, cy);
	}

	/** Zooms about a point with no limit and no re-centring (a pinch in progress). */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Sets the zoom about a point at once; the value a pinch settles on. */
	public void zoomToNoCenterValue(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
	}

	/** Animates the view from one scale factor to another about a point. */
	public void zoomToNoCenterWithAni(float fromScale, float toScale, float centerX, float centerY) {
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				centerX, centerY);
		animation.setDuration(ZOOM_ANIMATION_TIME);
		startAnimation(animation);
	}

	/**
	 * Keeps the photo on screen: a side smaller than the view is centred, a larger side is moved
	 * so that no gap shows at its edges.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	// Fits the bitmap into the view (enlarging at most MAX_FIT_SCALE times) and centres it.
	private void getProperBaseMatrix(Bitmap bitmap, Matrix matrix) {
		float viewWidth = mThisWidth;
		float viewHeight = mThisHeight;
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		matrix.reset();
		float scale = Math.min(Math.min(viewWidth / w, MAX_FIT_SCALE),
				Math.min(viewHeight / h, MAX_FIT_SCALE));
		mBaseZoom = scale;
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	// Four times the zoom that shows the photo pixel for pixel, and at least 4.
	private float maxZoom() {
		if (mBitmapDisplayed.getBitmap() == null || mBaseZoom <= 0) {
			return 1f;
		}
		return Math.max(1f / mBaseZoom, 1f) * 4f;
	}

	/** Holder of the shown bitmap, so a page can release its pixels. */
	public static class DisplayedBitmap {
		private Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void recycle() {
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}
}
