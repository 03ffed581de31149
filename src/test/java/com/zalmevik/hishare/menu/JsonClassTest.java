/*
 * Tests JsonClass.initAppInfo, which fills AppListData, against the local AppServer, with Wi-Fi
 * reported connected and external storage mounted. The server's list is written as text to
 * hisense/configure/appConfigure.xml on the card. When the server is down, that cached file
 * supplies the list. When the served list is bad, the built-in list from XmlConfigure is used and
 * nothing is cached. Setup resets the application's static context and starts the server with its
 * normal list before every test, and teardown stops it.
 */
package com.zalmevik.hishare.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zalmevik.hishare.hall.HisenseShareApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.apps.AppServer;

/** The app list's fallbacks: the cache or the default list (the server's list reaching the menu: LeftFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class JsonClassTest {
	private File cache;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clears the static context so that setAppContext installs this test's application.
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active, connected Wi-Fi network, so the list request is made with the network
		// up.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "hisense").mkdirs(); // as the splash does
		cache = new File(Environment.getExternalStorageDirectory(), "hisense/configure/appConfigure.xml");
		// Null selects the server's normal list; a test may swap in another with serveList before
		// it calls initAppInfo.
		AppServer.serveList(null);
		AppServer.start();
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	@Test
	public void serverDownKeepsTheCachedList() throws Exception {
		// The normal list's text is captured before the server stops, so the cache holds exactly
		// what the server would have served.
		String cached = AppServer.listJson();
		AppServer.stop();
		cache.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cache);
		out.write(cached.getBytes(StandardCharsets.UTF_8));
		out.close();

		new JsonClass().initAppInfo();

		// All five entries of the cached list load, and the fifth keeps the package name written
		// in the file.
		assertEquals(5, AppListData.getAppDataList().size());
		assertEquals("com.zalmevik.apps.videohub", AppListData.getAppDataList().get(4).packageName);
	}

	@Test
	public void listIsCachedWhenTheHisenseFolderIsNotThereYet() throws Exception {
		// the card was mounted after the splash made its folders
		assertTrue(new File(Environment.getExternalStorageDirectory(), "hisense").delete());

		// The hisense folder is gone, so initAppInfo has to create the missing folders itself
		// before it can write the cache.
		new JsonClass().initAppInfo();

		// The cache file holds the served text byte for byte.
		assertEquals(AppServer.listJson(), new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void badListFallsBackToTheDefault() throws Exception {
		// The single app in this list has only a package name; the test treats the list as bad.
		AppServer.serveList("{\"status\":\"ok\",\"content\":{\"apps\":[{\"pname\":\"com.zalmevik.apps.broken\"}]}}");

		new JsonClass().initAppInfo();

		String defaults = new XmlConfigure().getDefaultStr();
		assertEquals(4, AppListData.getAppDataList().size());
		// The expected name is cut out of the default text: 9 is the length of "pname":" including
		// its opening quote, so the substring runs from the first package name up to the ",
		// "package_class that follows it.
		assertEquals(defaults.substring(defaults.indexOf("\"pname\":\"") + 9, defaults.indexOf("\", \"package_class")),
				AppListData.getAppDataList().get(0).packageName);
		// The bad list is not written to the cache file.
		assertFalse(cache.exists());
	}
}
