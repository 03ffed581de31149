package com.zalmevik.hishare.Fragment;

import static com.zalmevik.hishare.Fragment.MainScreen.idle;
import static com.zalmevik.hishare.Fragment.MainScreen.tvGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.tv.StandInTv;

/** The gesture remote (the TV's remote type 2) on the main screen, the last-used TV connected at start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFragmentTest {

	/**
	 * Sends one event at (100, 100) with its down time and event time both set to now, so a tap is
	 * this call with ACTION_DOWN followed by ACTION_UP.
	 */
	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, 100, 0));
	}

	@Test
	public void gesturePadTapSiloAndVolumeKeysReachTheTv() throws Exception {
		Activity main = MainScreen.start(true, StandInTv.NAME);
		tvGot("HPP LINK 1K");
		idle(100);
		assertEquals(2, Config.REMOTE_TYPE);
		assertTrue(main.findViewById(R.id.remote_gestrue).isShown());
		assertFalse(main.findViewById(R.id.remote_a).isShown());

		View pad = main.findViewById(R.id.remote_vidaa_activity);
		touch(pad, MotionEvent.ACTION_DOWN);
		touch(pad, MotionEvent.ACTION_UP);
		idle(400);
		main.findViewById(R.id.silo_tv).performClick();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		idle(0);
		tvGot("HPP KEY_OK", "HPP KEY_TVS", "HPP KEY_VOLUMEUP", "HPP KEY_VOLUMEDOWN");
	}
}
