package com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Tap, double-tap and scroll detection of the photo viewer. It is the platform detector plus an
 * onUp callback for the finger leaving the screen.
 */
public class GestureDetector {

	private final android.view.GestureDetector mDetector;
	private final SimpleOnGestureListener mListener;

	public GestureDetector(Context context, SimpleOnGestureListener listener) {
		mListener = listener;
		mDetector = new android.view.GestureDetector(context, listener);
		mDetector.setOnDoubleTapListener(listener);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = mDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			handled |= mListener.onUp(ev);
		}
		return handled;
	}

	public static class SimpleOnGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {

		/** Called when the last finger leaves the screen. */
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}
}
