package com.zalmevik.hishare.appdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.downloadmanager.DownloadManager;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.menu.AppAdapter;
import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.hishare.menu.AppListData;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import stubs.apps.AppServer;

/** A row's button downloads its app through the bundled download manager and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
	private Application app;
	private AppInfo tvShow;
	private View row;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		ReflectionHelpers.setStaticField(AppDownload.class, "instance", null);
		setWifi(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Config.DIR_PATH was fixed when Config loaded, maybe in an earlier test: storage goes there.
		File appcache = new File(Config.DIR_PATH);
		appcache.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(appcache.getParentFile().getParentFile().toPath());
		System.setProperty(AppServer.DELAY_PROPERTY, "20");
		AppServer.start();
		new JsonClass().initAppInfo();
		tvShow = AppListData.getAppDataList().get(0);
		new File(tvShow.savePath).delete();
		Robolectric.buildService(AppDownloadService.class).create();
		AppAdapter adapter = new AppAdapter(app, AppListData.getAppDataList());
		row = adapter.getView(0, null, new FrameLayout(app));
	}

	@After
	public void tearDown() {
		System.clearProperty(AppServer.DELAY_PROPERTY);
		AppServer.stop();
	}

	@Test
	public void downloadRunsToTheEndAndOpensTheInstaller() throws Exception {
		button().performClick();

		Intent installer = awaitInstaller();
		File apk = new File(installer.getData().getPath());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(tvShow.fileName, apk.getName());
		assertEquals(tvShow.size, apk.length());
		assertTrue(AppConstants.downingAppId.isEmpty());
	}

	@Test
	public void pauseStopsProgressAndResumeContinues() throws Exception {
		button().performClick();
		long id = AppConstants.downloadAppThreadId.get(tvShow.link);
		for (int i = 0; i < 200 && currentBytes(id) < 40000; i++) {
			idle();
		}
		idle();
		String progress = ((TextView) row.findViewById(R.id.app_percent)).getText().toString();
		assertTrue(progress, progress.matches("[1-9][0-9]*K/" + tvShow.sizeHuman));

		button().performClick(); // pause
		assertEquals(app.getString(R.string.install), button().getText().toString());
		Thread.sleep(300);
		long paused = currentBytes(id);
		Thread.sleep(300);
		assertEquals(paused, currentBytes(id));
		assertTrue(paused < tvShow.size);

		button().performClick(); // resume
		assertEquals(app.getString(R.string.downloading), button().getText().toString());
		assertEquals(tvShow.size, new File(awaitInstaller().getData().getPath()).length());
	}

	@Test
	public void noWifiShowsAToastAndDownloadsNothing() {
		setWifi(false);

		button().performClick();

		assertEquals(app.getString(R.string.nowifi_prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(AppConstants.downingAppId.isEmpty());
	}

	private Button button() {
		return (Button) row.findViewById(R.id.app_install);
	}

	private void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	private long currentBytes(long id) {
		Cursor c = DownloadManager.getDownloadManagerService(app).query(new DownloadManager.Query().setFilterById(id));
		c.moveToFirst();
		long bytes = c.getLong(c.getColumnIndex("current_bytes"));
		c.close();
		return bytes;
	}

	private Intent awaitInstaller() throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}

	private void idle() {
		try {
			Thread.sleep(25);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
