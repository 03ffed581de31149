/*
 * Drives HelpActivity's page flipper with fling gestures passed straight to onTouchEvent. It
 * checks the page-dot row, where the dot of the shown page is the disabled one. A right-to-left
 * fling moves to the next page and a left-to-right fling moves back. Back then finishes the
 * activity and clears its static ISACTIVE flag.
 */
package com.zalmevik.hishare.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private static void fling(HelpActivity help, float fromX, float toX) {
		// Three events at y 400 across 40 ms: down, a move half way, then up 300 pixels from the
		// start in x, which the activity takes as a fling.
		long t = SystemClock.uptimeMillis();
		help.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		help.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		help.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	@Test
	public void flingTurnsThePageAndBackCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.details);
		ViewGroup dots = (ViewGroup) help.findViewById(R.id.help_layout);

		fling(help, 400, 100);
		assertEquals(1, pages.getDisplayedChild());
		// Page 1's dot is now disabled, and page 0's dot is enabled again.
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		fling(help, 100, 400);
		assertEquals(0, pages.getDisplayedChild());
		assertFalse(dots.getChildAt(0).isEnabled());

		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
		assertFalse(HelpActivity.ISACTIVE);
	}
}
