package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.hall.R;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.apps.AppServer;

/** Test support: storage and the stand-in app server, then the app started on Wi-Fi (MainScreen) to its left menu. */
public class LeftMenuStart {
	public static void prepare(Application app) throws IOException {
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Config.DIR_PATH was fixed when Config loaded: external storage goes there.
		File appcache = new File(Config.DIR_PATH);
		appcache.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(appcache.getParentFile().getParentFile().toPath());
		new File(Environment.getExternalStorageDirectory(), "hisense/configure/appConfigure.xml").delete();
		AppServer.start();
	}

	/** Launcher, the splash (which starts the list fetch), the main screen; returns its left menu, opened. */
	public static ListView open(Application app) {
		Activity main = MainScreen.start(true, null);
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
		MainScreen.idle(ms);
	}

	/** As MainScreen.waitFor, but asks once a step (a condition may take what it checks). */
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
