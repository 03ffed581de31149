package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.tv.StandInTv;

/** Test support: the main screen as the splash opens it (HisenseShareActivityTest's start), with the stand-in TV on the network. */
final class MainScreen {
	/** The last main screen started, to take it through pause, stop and back. */
	static ActivityController<HisenseShareActivity> screen;

	private MainScreen() {
	}

	/** With Wi-Fi the right menu searches at once; a last-used TV name makes it connect that TV. */
	static Activity start(boolean wifi, String lastTv) {
		return start(wifi, lastTv, true);
	}

	/** As above, with the stand-in TV on the network or, with tv false, no TV and no IGRS service running. */
	static Activity start(boolean wifi, String lastTv, boolean tv) {
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		Application app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		if (lastTv != null) {
			PersistenceHelper.setLastDevice(lastTv);
		}
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		if (wifi) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
							NetworkInfo.State.CONNECTED));
		}
		if (tv) {
			StandInTv.start();
		} else {
			StandInTv.stop();
		}
		StandInTv.clearReceived();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		idle(3000);
		screen = Robolectric.buildActivity(HisenseShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Activity main = screen.get();
		idle(0);
		return main;
	}

	/** Picks a page from the title popup, as the user does. */
	static void choosePage(Activity main, int item) {
		main.findViewById(R.id.title_ll_click).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		idle(500);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper in small steps while the TV's threads answer. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = done.getAsBoolean(); // asked once a step: a condition may take what it checks
		for (int i = 0; i < 500 && !ok; i++) {
			idle(20);
			Thread.sleep(20);
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	static void tvGot(String... entries) throws InterruptedException {
		for (String entry : entries) {
			waitFor(() -> StandInTv.received().contains(entry));
		}
	}

	static Handler recorder(final List<Integer> into) {
		return new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				into.add(msg.what);
			}
		};
	}
}
