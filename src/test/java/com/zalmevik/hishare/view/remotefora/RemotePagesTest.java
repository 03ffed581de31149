package com.zalmevik.hishare.view.remotefora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;
import com.zalmevik.multiscreen.interfaces.base.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.tv.StandInTv;

/** The remote A pages hosted in a plain activity: their buttons and pad drive the stand-in TV through RemoteKeyManager. */
@RunWith(RobolectricTestRunner.class)
public class RemotePagesTest {
	/**
	 * A copy-on-write list, so callback threads can add names while waitFor reads it.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final HisenseDeviceManager manager = HisenseDeviceManager.getInstance();

	@Before
	public void setUp() throws Exception {
		// Reflection clears the static mContext so that setAppContext installs this test's
		// application.
		Field f = HisenseShareApplication.class.getDeclaredField("mContext");
		f.setAccessible(true);
		f.set(null, null);
		HisenseShareApplication.setAppContext(RuntimeEnvironment.getApplication());
		StandInTv.start();
		StandInTv.clearReceived();
		HisenseMultiScreenRegister.setContext(RuntimeEnvironment.getApplication());
		HisenseMultiScreenRegister.setIgrsAndHppSupport();
		manager.init();
		// Clears any device left current by an earlier test, so withoutTvAButtonOnlyToasts finds
		// none.
		manager.setCurrentDevice(null);
		manager.setDeviceCallBack((DeviceManager.CallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DeviceManager.CallBack.class }, (proxy, method, args) -> events.add(method.getName())));
	}

	/**
	 * Runs up to 500 rounds (about 10 s). Each round runs 20 ms of main-looper time and sleeps 20
	 * ms so background threads progress too. The final assert fails the test on timeout.
	 */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private void connectTv() throws InterruptedException {
		manager.startFindDevice();
		waitFor(() -> events.contains("onDeviceListFindFinished"));
		HisenseDevice device = manager.getDeviceList().get(0);
		manager.connectDevice(device);
		// Identity check: the current device must be the very object taken from the list.
		waitFor(() -> manager.getCurrentDevice() == device);
	}

	private View host(Fragment page) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow makes the page's view exist on return, so page.getView() is not null.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
	}

	private void tvGot(String... entries) throws InterruptedException {
		for (String entry : entries) {
			waitFor(() -> StandInTv.received().contains(entry));
		}
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and metaState is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void naviButtonsSendTheirKeys() throws Exception {
		connectTv();
		View navi = host(new NaviFragment());
		navi.findViewById(R.id.ibtn_navi_voice_plus).performClick();
		navi.findViewById(R.id.bt_ok).performClick();
		navi.findViewById(R.id.ibtn_navi_return).performClick();
		tvGot("HPP KEY_VOLUMEUP", "HPP KEY_OK", "HPP KEY_RETURNS");
	}

	@Test
	public void numberStarAndWellSendInfoAndAlternates() throws Exception {
		connectTv();
		View number = host(new NumberFragment());
		number.findViewById(R.id.bt_number_key7).performClick();
		number.findViewById(R.id.bt_number_star).performClick();
		number.findViewById(R.id.bt_number_well).performClick();
		tvGot("HPP KEY_7", "HPP KEY_INFO", "HPP KEY_ALTERNATES");
	}

	@Test
	public void mouseDragMovesAndTapClicks() throws Exception {
		connectTv();
		View pad = host(new MouseFragment()).findViewById(R.id.img_touch_area);
		touch(pad, MotionEvent.ACTION_DOWN, 100, 200);
		// The drag moves by (+10, -5), which the TV sees as REL_000a_fffb: 10 is 000a, and -5 is
		// fffb as 16-bit two's complement hex.
		touch(pad, MotionEvent.ACTION_MOVE, 110, 195);
		touch(pad, MotionEvent.ACTION_UP, 110, 195);
		// This touch moves only (+2, -1) between down and up and must count as a tap, sending the
		// left mouse key.
		touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pad, MotionEvent.ACTION_UP, 52, 49);
		tvGot("HPP REL_000a_fffb", "HPP KEY_LEFTMOUSEKEYS");
	}

	@Test
	public void withoutTvAButtonOnlyToasts() throws Exception {
		// No connectTv here, so no device is current. The page must only toast NoDevice and send
		// nothing.
		host(new NumberFragment()).findViewById(R.id.bt_number_key1).performClick();
		assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.NoDevice)));
		assertTrue(StandInTv.received().isEmpty());
	}

	@Test
	public void pauseAndResumeKeepOneReceiverAPage() {
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		for (Fragment page : new Fragment[] { new NaviFragment(), new NumberFragment(), new MouseFragment() }) {
			screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		}
		screen.pause().resume();
		// Each page holds one receiver: three after resume, none after stop, and three again after
		// restart.
		assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		screen.pause().stop();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		screen.restart().resume();
		assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void releaseBroadcastReleasesThePages() throws Exception {
		host(new NaviFragment());
		host(new NumberFragment());
		host(new MouseFragment());
		assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		// The release action with A_release set to true must make all three pages unregister.
		Intent release = new Intent("com.zalmevik.hishare.releases");
		release.putExtra("A_release", true);
		RuntimeEnvironment.getApplication().sendBroadcast(release);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}
}
