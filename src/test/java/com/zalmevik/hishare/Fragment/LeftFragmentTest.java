package com.zalmevik.hishare.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hitv.hicloud.HiCloudStandIn;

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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.apps.AppServer;
import stubs.tv.StandInTv;

/** The left menu of the main screen as the splash opens it, with the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {
	private Application app;
	private Activity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File appcache = new File(Config.DIR_PATH);
		appcache.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(appcache.getParentFile().getParentFile().toPath());
		new File(Environment.getExternalStorageDirectory(), "hisense/configure/appConfigure.xml").delete();
		AppServer.start();
		StandInTv.start(); // on Wi-Fi the main screen looks for TVs
	}

	@After
	public void tearDown() {
		AppServer.holdList(false);
		Config.TV_TYPE = Config.TV_OTHER;
		LeftFragment.unRegister();
		AppServer.stop();
	}

	/** Launcher, the splash (which starts the list fetch), the main screen, then the left menu opened. */
	private void startAndOpenTheMenu() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		idle(3000);
		main = Robolectric.buildActivity(HisenseShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.btn_left).performClick();
		idle(500);
		list = (ListView) main.findViewById(R.id.app_list);
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void waitFor(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle(20);
		}
		assertTrue(ok.getAsBoolean());
	}

	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void splashFetchReachesTheMenuWithIcons() throws Exception {
		AppServer.holdList(true);
		startAndOpenTheMenu();
		assertEquals(4, list.getCount()); // the built-in list while the server has not answered

		AppServer.holdList(false);
		waitFor(() -> list.getCount() == 5);
		assertEquals("TV Show", text(0, R.id.app_name));
		assertEquals("New way to watch TV", text(0, R.id.app_introduce));
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.app_img);
		waitFor(() -> {
			Drawable d = icon.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
		});
	}

	@Test
	public void installedAppLaunchesAndReports1601() throws Exception {
		startAndOpenTheMenu();
		waitFor(() -> list.getCount() == 5);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.zalmevik.apps.tvshow";
		installed.versionCode = 30010012;
		installed.versionName = "3.01.012";
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalmevik.apps.tvshow")));
		idle(100);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.app_install).getVisibility());
		waitFor(() -> HisenseShareActivity.mDataReportManager != null);

		list.performItemClick(list.getChildAt(0), 0, 0);

		assertEquals(new ComponentName("com.zalmevik.apps.tvshow", "com.zalmevik.apps.tvshow.MainActivity"),
				shadowOf(app).getNextStartedActivity().getComponent());
		waitFor(() -> HiCloudStandIn.reports().stream()
				.anyMatch(r -> r.contains("1.0|1601|") && r.contains("|com.zalmevik.apps.tvshow|3.01.012|")));
	}

	@Test
	public void filterKeepsTheTvsAppsAndRowsFollowTheirApps() throws Exception {
		startAndOpenTheMenu();
		waitFor(() -> list.getCount() == 5);
		Config.TV_TYPE = Config.TV_370;
		LeftFragment.getCallBackHandler().sendEmptyMessage(5000); // as RightFragment does once a TV connects
		idle(100);

		assertEquals(2, list.getCount());
		assertEquals("Good Watch", text(1, R.id.app_name));
		list.getChildAt(1).findViewById(R.id.app_install).performClick();
		assertTrue(text(1, R.id.app_percent).endsWith("/146K"));
	}
}
