package com.zalmevik.hishare.MultiMedia.UtilClass;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that runs from bottom (0) to top (max), used as the video player's sound bar (id
 * sound_seekbar). isFromUser is true while the user drags it; its own listener gets each change.
 */
public class VerticalSeekbar extends SeekBar {

	public boolean isFromUser = false;
	private OnSeekBarChangeListener mListener;

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekbar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekbar seekBar);

		void onStopTrackingTouch(VerticalSeekbar seekBar);
	}

	public VerticalSeekbar(Context context) {
		super(context);
	}

	public VerticalSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	// Drawn as a horizontal bar turned a quarter left, so width and height swap.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	// The listener hears each change of progress, from a drag or from the code.
	@Override
	public synchronized void setProgress(int progress) {
		int old = getProgress();
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (mListener != null && getProgress() != old) {
			mListener.onProgressChanged(this, getProgress(), isFromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isFromUser = true;
			setPressed(true);
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		case MotionEvent.ACTION_MOVE:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		case MotionEvent.ACTION_UP:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			isFromUser = false;
			break;
		default:
			break;
		}
		return true;
	}
}
