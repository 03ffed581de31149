/*
 * Checks the splash activity's start-up paths in Robolectric. Each launch uses the package's
 * launcher intent, whose target must be the splash, and then idles the main looper. Which activity
 * the splash went on to start is read from the application's record of started intents. A first
 * start shows three help pages and a network prompt and then waits for Start. After secondStart's
 * preferences the welcome image shows instead, with a three-second timed hand-off. The update
 * check reads a properties file named by a system property, which is cleared after every test.
 */
package com.zalmevik.hishare.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.ImageManage.Utils;
import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.widget.View.MyScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

/** The app's start from the launcher: welcome or first-start help pages, network prompt, hand-off. */
@RunWith(RobolectricTestRunner.class)
public class HisenseSplashActivityTest {

	private Application app;

	@Before
	public void freshProcess() throws Exception {
		// A new process: the application context kept by the first start of an earlier test goes.
		Field f = HisenseShareApplication.class.getDeclaredField("mContext");
		f.setAccessible(true);
		f.set(null, null);
		app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
	}

	@After
	public void noUpdateInfo() {
		// System properties outlive a test, so without this a later test's splash would still find
		// this update file.
		System.clearProperty("umeng.update.info");
	}

	private Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher entry is the splash, so the tests start where a
		// tap on the launcher icon does.
		assertEquals(HisenseSplashActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(HisenseSplashActivity.class, intent).setup().get();
		idle(0);
		return a;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String started() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Null when the splash started nothing; each call consumes the next recorded intent.
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The stored state of a later start: not the first start, and the network flag off, which
	 * skips the help pages and the network prompt.
	 */
	private void secondStart() {
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
	}

	@Test
	public void firstStartShowsHelpPagesAndNetworkPromptThenStartOpensMainScreen() {
		Activity splash = launch();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(app.getString(R.string.network_prompt),
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		MyScrollLayout pages = (MyScrollLayout) splash.findViewById(R.id.ScrollLayout);
		assertEquals(3, pages.getChildCount());
		assertTrue(((ImageView) splash.findViewById(R.id.newuser_bg_1)).getDrawable() instanceof BitmapDrawable);

		((CheckBox) prompt.findViewById(R.id.dialog_cb)).setChecked(true);
		// With the dialog's checkbox ticked, the positive button dismisses the prompt and the
		// network flag reads false.
		prompt.findViewById(R.id.positiveButton).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(PersistenceHelper.getNetworkFlag());
		// Paging moves the current-page dot.
		pages.snapToScreen(2);
		// After snapping to the third page, the third dot is the disabled one, which marks the
		// current page.
		assertFalse(((android.view.ViewGroup) splash.findViewById(R.id.llayout)).getChildAt(2).isEnabled());
		// The help pages wait for Start; the welcome timer does not hand on.
		idle(3500);
		assertNull(started());

		((CheckBox) splash.findViewById(R.id.first_help_page)).setChecked(true);
		// Start with the help-page box ticked opens the main screen, finishes the splash and
		// clears the first-start flag, so the next launch takes the welcome path.
		splash.findViewById(R.id.startBtn).performClick();
		assertEquals(HisenseShareActivity.class.getName(), started());
		assertTrue(splash.isFinishing());
		assertFalse(PersistenceHelper.getAppFirstStart());
	}

	@Test
	public void welcomeScreenHandsOnAfterThreeSeconds() {
		secondStart();
		Activity splash = launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(((ImageView) splash.findViewById(R.id.splash_img_bg)).getDrawable() instanceof BitmapDrawable);
		// Any heap of 120 MB or more (this JVM's too) gets the top image cache tier.
		assertEquals(60, Utils.MAX_CAPACITY);
		// Nothing has started 100 ms before the three seconds are up, and the main screen starts
		// at exactly 3000 ms.
		idle(2900);
		assertNull(started());
		idle(100);
		assertEquals(HisenseShareActivity.class.getName(), started());
	}

	@Test
	public void backOnTheSplashCancelsTheHandOff() {
		secondStart();
		Activity splash = launch();
		// Back finishes the splash before its timer fires, and the pending hand-off then never
		// starts the main screen.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		idle(3500);
		assertNull(started());
	}

	@Test
	public void decliningTheNetworkPromptEndsTheProcess() {
		launch();
		// Without secondStart this is a first launch, so the prompt shows; its negative button
		// ends the whole process, not just the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void updateCheckTakesTheOfferedVersion() throws Exception {
		// The properties file gives the version, the download path, the update log and the size;
		// the splash's update check finds it through the umeng.update.info property.
		File info = File.createTempFile("update", ".properties");
		info.deleteOnExit();
		FileWriter w = new FileWriter(info);
		w.write("version=9.9.9\npath=http://apps.example/HisenseShare.apk\nupdateLog=fixes\ntarget_size=1024\n");
		w.close();
		System.setProperty("umeng.update.info", info.getPath());
		// The flag is cleared first, so the loop below can only end early once this launch's check
		// has set it again.
		UpdateApkInfo.setApkNeedUpdate(false);
		secondStart();
		launch();
		// The check finishes on another thread, so the test polls up to 100 times 20 ms apart,
		// about two seconds in all, idling the looper each round so results posted back are
		// handled.
		for (int i = 0; i < 100 && !UpdateApkInfo.isApkNeedUpdate(); i++) {
			Thread.sleep(20);
			idle(0);
		}
		assertTrue(UpdateApkInfo.isApkNeedUpdate());
		assertEquals("9.9.9", UpdateApkInfo.getApkUpdateVersion());
		assertEquals("http://apps.example/HisenseShare.apk", UpdateApkInfo.getApkPath());
	}
}
