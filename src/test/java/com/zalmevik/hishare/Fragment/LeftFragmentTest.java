package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.Receiver.PackageChangeReceiver;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.menu.JsonClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.apps.AppServer;

/** The left menu: the server's apps as rows, install state after a package change, launch, the filter after a TV connects. */
@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {
	private Application app;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File appcache = new File(Config.DIR_PATH);
		appcache.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(appcache.getParentFile().getParentFile().toPath());
		AppServer.start();
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		LeftFragment fragment = new LeftFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		new JsonClass().initAppInfo();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) fragment.getView().findViewById(R.id.app_list);
	}

	@After
	public void tearDown() {
		Config.TV_TYPE = Config.TV_OTHER;
		LeftFragment.unRegister();
		AppServer.stop();
	}

	@Test
	public void installedAppLaunches() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.zalmevik.apps.tvshow";
		installed.versionCode = 30010012;
		installed.versionName = "3.01.012";
		shadowOf(app.getPackageManager()).installPackage(installed);
		new PackageChangeReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalmevik.apps.tvshow")));
		shadowOf(Looper.getMainLooper()).idle();

		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.zalmevik.apps.tvshow", "com.zalmevik.apps.tvshow.MainActivity"),
				launched.getComponent());
	}

	@Test
	public void filterKeepsTheTvsAppsAndRowsFollowTheirApps() throws Exception {
		assertEquals(5, list.getCount());
		Config.TV_TYPE = Config.TV_370;
		LeftFragment.getCallBackHandler().sendEmptyMessage(5000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, list.getCount());
		assertEquals("Good Watch", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
		list.getChildAt(1).findViewById(R.id.app_install).performClick();
		assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.app_percent)).getText().toString().endsWith("/146K"));
	}
}
