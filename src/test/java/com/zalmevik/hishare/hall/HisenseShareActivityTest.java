/*
 * Drives the app's main screen through Robolectric along the path a phone takes to reach it. Each
 * test launches the splash from the launcher intent and lets three seconds of main-looper time
 * pass, so the splash starts its next activity. The main activity is then built from that started
 * intent. Static state survives between tests in one JVM, so setup clears the application's static
 * context and the download singleton before installing the current application. Messages to the
 * input page are caught by swapping InputFragment's static handler for a recorder. The helpers
 * below advance the looper after each action so posted work runs before an assertion.
 */
package com.zalmevik.hishare.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.hishare.Fragment.CenterFragment;
import com.zalmevik.hishare.Fragment.InputFragment;
import com.zalmevik.hishare.Fragment.RemoteFragment;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.setting.AboutActivity;
import com.zalmevik.hishare.setting.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen as the splash opens it: menus, pages, exit, volume keys and shake. */
@RunWith(RobolectricTestRunner.class)
public class HisenseShareActivityTest {

	private Application app;
	private Activity main;
	private final List<Integer> inputMessages = new ArrayList<Integer>();

	@Before
	public void startFromTheSplash() throws Exception {
		// The application's static context may still hold an earlier test's application; it is
		// cleared so setAppContext installs this test's one.
		Field f = HisenseShareApplication.class.getDeclaredField("mContext");
		f.setAccessible(true);
		f.set(null, null);
		// The download singleton of an earlier test holds that test's application (one per process on a phone).
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
		// A later start with the network flag off sends the splash down its welcome path: no help
		// pages, no network prompt, and a timed hand-off to the main screen.
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		// The phone has an accelerometer.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		// Three seconds is the splash's hand-off delay (the splash test sees nothing at 2900 ms
		// and the main screen at 3000 ms), so the next started intent is the main screen's.
		idle(3000);
		Intent next = shadowOf(app).getNextStartedActivity();
		// Built from the intent the splash actually started, so whatever that intent carries
		// reaches the main activity.
		main = Robolectric.buildActivity(HisenseShareActivity.class, next).setup().get();
		idle(0);
		// Installed after setup, so only messages sent during the test itself are recorded; the
		// list belongs to this test instance.
		InputFragment.mHandler = recorder(inputMessages);
	}

	/**
	 * Returns a main-looper handler that only appends each message's what to the list, so a test
	 * can check which codes were sent and in what order; nothing arrives until the looper is
	 * idled.
	 */
	private static Handler recorder(final List<Integer> into) {
		return new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				into.add(msg.what);
			}
		};
	}

	/**
	 * Advances the paused main looper by ms of virtual time, running every task due by then;
	 * idle(0) runs only what is already due.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs half a second of looper time after the click, so posted menu and popup work finishes
	 * before the next assertion.
	 */
	private void click(View v) {
		v.performClick();
		idle(500);
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.title_tx)).getText().toString();
	}

	/**
	 * The current tab of CenterFragment's tab host, found by its class-name tag;
	 * titlePopupSwitchesPageAndTitle shows 0 for Remote, 1 for Local and 2 for Input.
	 */
	private int page() {
		return ((CenterFragment) ((HisenseShareActivity) main).getSupportFragmentManager()
				.findFragmentByTag(CenterFragment.class.getName())).mTabHost.getCurrentTab();
	}

	/**
	 * Opens the title popup by clicking the title area, then clicks the item with the given id
	 * inside that popup's window.
	 */
	private void choosePage(int item) {
		click(main.findViewById(R.id.title_ll_click));
		click(popupItem(item));
	}

	/** The item in the popup window, the topmost window holding it. */
	@SuppressWarnings("unchecked")
	private static View popupItem(int item) {
		try {
			// The popup is its own window, outside the activity's view tree, so the global list of
			// window root views is read by reflection.
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			List<View> roots = (List<View>) f.get(g.getMethod("getInstance").invoke(null));
			// Searching from the end reaches the newest window first; the item must also be shown,
			// so a hidden view with the same id in an older window is passed over.
			for (int i = roots.size() - 1; i >= 0; i--) {
				View v = roots.get(i).findViewById(item);
				if (v != null && v.isShown()) {
					return v;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// No window held a visible view with that id, for example because the popup never opened.
		throw new IllegalStateException("no popup");
	}

	@Test
	public void opensWithTheRemotePageAndBothMenusClosed() {
		assertEquals(app.getString(R.string.app_title_remote), title());
		assertEquals(0, page());
		assertTrue(main.findViewById(R.id.center_frame).isShown());
		assertFalse(main.findViewById(R.id.left_frame).isShown());
		assertFalse(main.findViewById(R.id.right_frame).isShown());
	}

	@Test
	public void titleButtonsHideTheKeyboardAndOpenTheMenus() {
		click(main.findViewById(R.id.btn_left));
		assertTrue(main.findViewById(R.id.left_frame).isShown());
		click(main.findViewById(R.id.btn_right));
		assertTrue(main.findViewById(R.id.right_frame).isShown());
		assertFalse(main.findViewById(R.id.left_frame).isShown());
		// The two clicks record two messages, and the first one recorded is 2055.
		assertEquals(2, inputMessages.size());
		assertEquals(2055, (int) inputMessages.get(0));
	}

	@Test
	public void titlePopupSwitchesPageAndTitle() {
		choosePage(R.id.pop_local);
		assertEquals(app.getString(R.string.app_title_local), title());
		assertEquals(1, page());
		// A TV connecting (500) leaves the Local page alone.
		CenterFragment.tabHandler.sendEmptyMessage(500);
		idle(0);
		assertEquals(1, page());
		choosePage(R.id.pop_input);
		assertEquals(app.getString(R.string.app_title_input), title());
		assertEquals(2, page());
		choosePage(R.id.pop_remote);
		assertEquals(app.getString(R.string.app_title_remote), title());
		assertEquals(0, page());
	}

	@Test
	public void backAsksBeforeExitCancelStays() {
		// Only ACTION_DOWN is dispatched; the exit prompt appears on that alone.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.exit_app_message),
				((TextView) prompt.findViewById(R.id.prompt_message)).getText().toString());
		prompt.findViewById(R.id.prompt_negativeButton).performClick();
		// Cancel dismisses the prompt and leaves both the activity and the process running.
		assertFalse(prompt.isShowing());
		assertFalse(main.isFinishing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitConfirmedEndsTheProcess() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_positiveButton).performClick();
		// Confirming kills this process through android.os.Process, which ShadowProcess records
		// instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void volumeKeysGoToTheRemote() {
		List<Integer> voice = new ArrayList<Integer>();
		// RemoteFragment's static volume handler is replaced, so the codes forwarded for the
		// volume keys are recorded.
		RemoteFragment.changeVoiceHandler = recorder(voice);
		// True from dispatchKeyEvent means the activity handled the volume key.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		idle(0);
		// Volume up is recorded as 151 and volume down as 152, in dispatch order.
		assertEquals(151, (int) voice.get(0));
		assertEquals(152, (int) voice.get(1));
	}

	/**
	 * Sends one accelerometer reading to every registered listener: 25 on x beside 9.8 on z, which
	 * the activity treats as a shake; half a second of looper time then lets the follow-up work
	 * run.
	 */
	private void shake() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent e = SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 25f, 0f, 9.8f }).setTimestamp(1).build();
		shadowOf(sm).sendSensorEventToListeners(e);
		idle(500);
	}

	@Test
	public void shakeBringsBackTheRemotePageWithTheContent() {
		choosePage(R.id.pop_local);
		click(main.findViewById(R.id.btn_left));
		inputMessages.clear();
		shake();
		// One shake gives a 200 ms vibration, returns to the Remote page with its title, closes
		// the left menu and sends 2055 to the input page again.
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(0, page());
		assertEquals(app.getString(R.string.app_title_remote), title());
		assertFalse(main.findViewById(R.id.left_frame).isShown());
		assertTrue(inputMessages.contains(2055));
	}

	@Test
	public void shakeWithHelpOrAboutInFrontClosesThatScreenOnly() {
		choosePage(R.id.pop_local);
		// Help is built after the main screen, so it is in front when the shake arrives; only Help
		// finishes, and the main screen stays on Local (page 1).
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		shake();
		assertTrue(help.isFinishing());
		assertEquals(1, page());
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		shake();
		assertTrue(about.isFinishing());
		assertEquals(1, page());
	}
}
