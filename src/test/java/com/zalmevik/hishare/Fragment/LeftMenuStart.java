package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.apps.AppServer;
import stubs.tv.StandInTv;

/** The phone with Wi-Fi and storage, the stand-in app server and TV; the app started from the launcher to its left menu. */
public class LeftMenuStart {
	public static void prepare(Application app) throws IOException {
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		setWifi(app, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Config.DIR_PATH was fixed when Config loaded: external storage goes there.
		File appcache = new File(Config.DIR_PATH);
		appcache.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(appcache.getParentFile().getParentFile().toPath());
		new File(Environment.getExternalStorageDirectory(), "hisense/configure/appConfigure.xml").delete();
		AppServer.start();
		StandInTv.start(); // on Wi-Fi the main screen looks for TVs
	}

	/** Launcher, the splash (which starts the list fetch), the main screen; returns its left menu, opened. */
	public static ListView open(Application app) {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		idle(3000);
		Activity main = Robolectric.buildActivity(HisenseShareActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		main.findViewById(R.id.btn_left).performClick();
		idle(500);
		return (ListView) main.findViewById(R.id.app_list);
	}

	public static void setWifi(Application app, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		boolean done = ok.getAsBoolean();
		for (int i = 0; i < 400 && !done; i++) {
			Thread.sleep(25);
			idle(20);
			done = ok.getAsBoolean();
		}
		assertTrue(done);
	}
}
