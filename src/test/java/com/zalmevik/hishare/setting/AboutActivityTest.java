/*
 * Builds AboutActivity, then checks its version text and that its static ISACTIVE flag is set. It
 * then sends 125 to the static sensorHandler; once the main looper runs, the activity must be
 * finishing and ISACTIVE false.
 */
package com.zalmevik.hishare.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmevik.hishare.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionAndAShakeClosesIt() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		assertEquals("Version 1.0",
				((TextView) about.findViewById(R.id.setting_help_about_version_no)).getText().toString());
		assertTrue(AboutActivity.ISACTIVE);

		AboutActivity.sensorHandler.sendEmptyMessage(125);
		// The message is handled only when the paused main looper is idled.
		ShadowLooper.idleMainLooper();
		assertTrue(about.isFinishing());
		assertFalse(AboutActivity.ISACTIVE);
	}
}
