/*
 * Keeps three frames: the menu laid at the left edge, the secondary menu at the right edge, and
 * the full-width content on top. One offset, mOffset, becomes the content's translationX and
 * decides which menu frame is visible. slideTo animates it and a drag sets it directly, both
 * clamped between minOffset and maxOffset, which depend on whether each menu frame holds any
 * views. Interception claims horizontal drags and taps on the slid-aside content, and onTouchEvent
 * moves the offset and snaps it on release.
 */
package com.zalmevik.widget.SlidingMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A content view above a menu on its left and a secondary menu on its right. The content slides
 * aside by the behind width to show a menu, by a finger drag or by showMenu/showSecondaryMenu;
 * a menu is darkened by the fade degree while it is covered and clears as it opens. Attributes
 * come from R.styleable.SlidingMenu (mode, behindWidth, behindOffset, fadeEnabled, fadeDegree,
 * touchModeAbove).
 */
public class SlidingMenu extends ViewGroup {

	private static final int MODE_LEFT = 0;
	private static final int MODE_RIGHT = 1;
	private static final int TOUCHMODE_MARGIN = 0;
	/**
	 * Width of the edge band for the margin touch mode, turned into pixels once in the
	 * constructor: 48 dp at density 2 gives 96 px.
	 */
	private static final int MARGIN_DP = 48;
	/**
	 * Length in ms of every slideTo animation.
	 */
	private static final int DURATION = 250;

	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final FrameLayout mContent;
	private int mMode;
	/**
	 * -1 means unset: the behind width then comes from the view width less mBehindOffset.
	 */
	private int mBehindWidth = -1;
	private int mBehindOffset = -1;
	private boolean mFadeEnabled = true;
	private float mFadeDegree;
	private int mTouchModeAbove;
	private final int mTouchMargin;
	private final int mTouchSlop;
	private final Paint mFadePaint = new Paint();
	/**
	 * Views whose screen area keeps a touch from dragging; each is held once.
	 */
	private final List<View> mIgnoredViews = new ArrayList<View>();

	/** Content offset: > 0 shows the left menu, < 0 the right one. */
	private int mOffset;
	private ValueAnimator mAnimator;
	private float mDownX;
	private float mDownY;
	/**
	 * Offset at ACTION_DOWN; drag positions are measured from it, so a drag can start from any
	 * open state.
	 */
	private int mDownOffset;
	/**
	 * Set at ACTION_DOWN for touches that may not start a drag.
	 */
	private boolean mIgnoreTouch;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		// Child order matters: the content, added last, draws over both menus, and drawChild fades
		// only the others.
		addView(mMenu);
		addView(mSecondaryMenu);
		addView(mContent);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mMode = ta.getInt(R.styleable.SlidingMenu_mode, MODE_LEFT);
		mBehindWidth = ta.getDimensionPixelSize(R.styleable.SlidingMenu_behindWidth, -1);
		mBehindOffset = ta.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, -1);
		mFadeEnabled = ta.getBoolean(R.styleable.SlidingMenu_fadeEnabled, true);
		mFadeDegree = ta.getFloat(R.styleable.SlidingMenu_fadeDegree, 0.33f);
		mTouchModeAbove = ta.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
		int viewAbove = ta.getResourceId(R.styleable.SlidingMenu_viewAbove, 0);
		int viewBehind = ta.getResourceId(R.styleable.SlidingMenu_viewBehind, 0);
		ta.recycle();
		if (viewAbove != 0) {
			setContent(viewAbove);
		}
		if (viewBehind != 0) {
			setMenu(viewBehind);
		}
		mTouchMargin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The offset starts at 0, so both menus start hidden.
		applyOffset();
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		// Values outside 0..1 throw, so alpha in drawChild stays within 0..255.
		if (degree < 0 || degree > 1) {
			throw new IllegalStateException("The fade degree must be between 0 and 1");
		}
		mFadeDegree = degree;
		invalidate();
	}

	public void setContent(int layoutRes) {
		fill(mContent, layoutRes);
	}

	/** The left menu (the right one in mode right). */
	public void setMenu(int layoutRes) {
		// In mode right the main menu goes in the right-hand frame, which is why showMenu then
		// slides to a negative offset.
		fill(mMode == MODE_RIGHT ? mSecondaryMenu : mMenu, layoutRes);
	}

	public void setSecondaryMenu(int layoutRes) {
		fill(mSecondaryMenu, layoutRes);
	}

	public void showMenu() {
		slideTo(mMode == MODE_RIGHT ? -behindWidth() : behindWidth());
	}

	public void showSecondaryMenu() {
		slideTo(-behindWidth());
	}

	public void showContent() {
		slideTo(0);
	}

	/** Touches that start on this view never drag the menus. */
	public void addIgnoredView(View v) {
		if (!mIgnoredViews.contains(v)) {
			mIgnoredViews.add(v);
		}
	}

	private void fill(FrameLayout frame, int layoutRes) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, frame, true);
	}

	private int behindWidth() {
		if (mBehindWidth > 0) {
			return mBehindWidth;
		}
		// Width 1080 with behindOffset 200 gives 880; an unset offset of -1 counts as 0, so the
		// menu then spans the whole width. Before the first layout getWidth() is 0, so this gives
		// 0.
		return Math.max(0, getWidth() - Math.max(0, mBehindOffset));
	}

	private int minOffset() {
		// An empty frame gives 0, so the content can't slide toward a menu with no views.
		return mSecondaryMenu.getChildCount() > 0 ? -behindWidth() : 0;
	}

	private int maxOffset() {
		return mMenu.getChildCount() > 0 ? behindWidth() : 0;
	}

	private void slideTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Clamped first, so showSecondaryMenu with an empty secondary frame ends at 0.
		target = Math.max(minOffset(), Math.min(target, maxOffset()));
		if (target == mOffset) {
			// With nothing to animate, translation and visibility are still reapplied.
			applyOffset();
			return;
		}
		// Starts from the current offset, so a cancelled slide or an ended drag carries on without
		// a jump.
		mAnimator = ValueAnimator.ofInt(mOffset, target);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setOffset(int offset) {
		mOffset = offset;
		applyOffset();
	}

	private void applyOffset() {
		mContent.setTranslationX(mOffset);
		// The menu that is not uncovered goes invisible, which also skips its fade in drawChild.
		mMenu.setVisibility(mOffset > 0 ? View.VISIBLE : View.INVISIBLE);
		mSecondaryMenu.setVisibility(mOffset < 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// Both menus get the same width, capped at the view width because an explicit behindWidth
		// may be larger.
		int behind = MeasureSpec.makeMeasureSpec(Math.min(behindWidthFor(width), width),
				MeasureSpec.EXACTLY);
		mMenu.measure(behind, h);
		mSecondaryMenu.measure(behind, h);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	private int behindWidthFor(int width) {
		// The same rule as behindWidth(), but with the width being measured, because getWidth() is
		// not yet updated during onMeasure.
		return mBehindWidth > 0 ? mBehindWidth : Math.max(0, width - Math.max(0, mBehindOffset));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mMenu.layout(0, 0, mMenu.getMeasuredWidth(), height);
		// The secondary menu is right-aligned so the content uncovers it when it slides left.
		mSecondaryMenu.layout(width - mSecondaryMenu.getMeasuredWidth(), 0, width, height);
		mContent.layout(0, 0, width, height);
		// A menu that was open keeps the full width after a size change.
		if (mOffset != 0 && (mAnimator == null || !mAnimator.isRunning())) {
			setOffset(mOffset > 0 ? maxOffset() : minOffset());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		int behind = behindWidth();
		// Only a visible menu frame is faded, and only when a positive behind width gives the open
		// fraction a divisor.
		if (child != mContent && mFadeEnabled && behind > 0 && child.getVisibility() == View.VISIBLE) {
			// The open fraction goes from 0 to 1 as the menu is uncovered. With degree 0.33 at
			// half open, alpha is (int)(0.33*255*0.5) = 42.
			float open = Math.min(1f, Math.abs(mOffset) / (float) behind);
			int alpha = (int) (mFadeDegree * 255 * (1 - open));
			if (alpha > 0) {
				mFadePaint.setColor(Color.argb(alpha, 0, 0, 0));
				canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(),
						child.getBottom(), mFadePaint);
			}
		}
		return more;
	}

	private boolean inIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		int[] loc = new int[2];
		for (View v : mIgnoredViews) {
			// Views not on screen block nothing.
			if (!v.isShown()) {
				continue;
			}
			v.getLocationOnScreen(loc);
			rect.set(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
			// Raw screen coordinates are compared with on-screen locations, so the test holds
			// whatever parent the view sits in.
			if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/** Whether x lies on the part of the content that is still in view. */
	private boolean onContent(float x) {
		// Layout bounds are shifted by the offset by hand, because translationX does not change
		// getLeft or getRight.
		return x >= mContent.getLeft() + mOffset && x < mContent.getRight() + mOffset;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A finger that lands mid-slide stops the animation, and the drag goes on from where
			// it stopped.
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mDragging = false;
			// With the content showing, a margin touch mode drags only from the screen edges.
			mIgnoreTouch = inIgnoredView(ev) || (mOffset == 0 && mTouchModeAbove == TOUCHMODE_MARGIN
					&& mDownX > mTouchMargin && mDownX < getWidth() - mTouchMargin);
			// A touch on the visible edge of the slid-aside content belongs to this view: it closes
			// the menu.
			return mOffset != 0 && onContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Only a move past the touch slop, and wider than it is tall, is claimed, which leaves
			// vertical scrolling to the children.
			if (!mIgnoreTouch && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the gesture so the rest of it comes here when no child took the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Events that reach here directly start a drag once past the slop, with no test
			// against the vertical move.
			if (!mDragging && !mIgnoreTouch && Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Follows the finger from the offset at the down, clamped to the range that can be
				// opened.
				setOffset(Math.max(minOffset(), Math.min((int) (mDownOffset + dx), maxOffset())));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				int half = behindWidth() / 2;
				// Snaps to the nearer state. With behind width 800, a release at 450 opens the
				// left menu and one at 350 closes it; the negative side works the same way.
				slideTo(mOffset > half ? maxOffset() : mOffset < -half ? minOffset() : 0);
			} else if (mDownOffset != 0) {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
