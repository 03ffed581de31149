/*
 * Checks the main screen's left menu of apps, reached from the splash through LeftMenuStart, with
 * AppServer answering for the app list. One test holds the server back to see the built-in list,
 * then checks the fetched list, the file it is cached to and a row's icon. Another installs a
 * listed app and checks the launch and the report that follows. The third connects a TV with a
 * chosen ability from the right menu and checks the filtered rows. tearDown restores the static
 * Config values and StandInTv ability that the tests change.
 */
package com.zalmevik.hishare.Fragment;

import static com.zalmevik.hishare.Fragment.LeftMenuStart.idle;
import static com.zalmevik.hishare.Fragment.LeftMenuStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hitv.hicloud.HiCloudStandIn;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.apps.AppServer;
import stubs.tv.StandInTv;

/** The left menu of the main screen as the splash opens it, with the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {
	private Application app;
	/**
	 * Set by each test from LeftMenuStart.open and read by text.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		LeftMenuStart.prepare(app);
	}

	@After
	public void tearDown() {
		AppServer.holdList(false);
		StandInTv.setAbility("1102");
		HisenseDeviceManager.getInstance().setCurrentDevice(null);
		Config.TV_TYPE = Config.TV_OTHER;
		Config.SUPPORT_VOICE = 1;
		Config.SUPPORT_TVPROGRAMGATHER = 1;
		LeftFragment.unRegister();
		AppServer.stop();
	}

	private String text(int row, int id) {
		// getChildAt counts the row views the list has laid out, so row is a position among
		// visible children, not an adapter position.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void splashFetchReachesTheMenuWithIconsAndIsCached() throws Exception {
		// Held first, so the count below is taken before any answer arrives.
		AppServer.holdList(true);
		list = LeftMenuStart.open(app);
		assertEquals(4, list.getCount()); // the built-in list while the server has not answered

		AppServer.holdList(false);
		waitFor(() -> list.getCount() == 5);
		assertEquals("TV Show", text(0, R.id.app_name));
		assertEquals("New way to watch TV", text(0, R.id.app_introduce));
		File cache = new File(Environment.getExternalStorageDirectory(), "hisense/configure/appConfigure.xml");
		// The cache file holds exactly the JSON the server sent, read as UTF-8.
		assertEquals(AppServer.listJson(), new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.app_img);
		waitFor(() -> {
			Drawable d = icon.getDrawable();
			// The icon arrives after its row, so the check passes only once a bitmap 48 px wide is
			// shown.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
		});
	}

	@Test
	public void installedAppLaunchesAndReports1601() throws Exception {
		list = LeftMenuStart.open(app);
		waitFor(() -> list.getCount() == 5);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.zalmevik.apps.tvshow";
		installed.versionCode = 30010012;
		installed.versionName = "3.01.012";
		// The package goes into the shadow package manager and the PACKAGE_ADDED broadcast
		// follows, after which the row hides its install button.
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalmevik.apps.tvshow")));
		idle(100);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.app_install).getVisibility());
		// The click waits until the main screen's mDataReportManager exists, so the launch can be
		// reported.
		waitFor(() -> HisenseShareActivity.mDataReportManager != null);

		list.performItemClick(list.getChildAt(0), 0, 0);

		assertEquals(new ComponentName("com.zalmevik.apps.tvshow", "com.zalmevik.apps.tvshow.MainActivity"),
				shadowOf(app).getNextStartedActivity().getComponent());
		// Waits for a report holding 1.0|1601| and the package with the versionName 3.01.012 set
		// above.
		waitFor(() -> HiCloudStandIn.reports().stream()
				.anyMatch(r -> r.contains("1.0|1601|") && r.contains("|com.zalmevik.apps.tvshow|3.01.012|")));
	}

	@Test
	public void tvConnectedFromTheRightMenuFiltersTheAppsAndRowsFollowTheirApps() throws Exception {
		StandInTv.setAbility("1002"); // no voice control, no programme convergence
		list = LeftMenuStart.open(app);
		waitFor(() -> list.getCount() == 5);
		Activity main = (Activity) list.getContext();
		main.findViewById(R.id.btn_right).performClick();
		idle(500);
		ListView tvs = (ListView) main.findViewById(R.id.device_list);
		waitFor(() -> tvs.getCount() == 2); // the stand-in TV, found over HPP and over IGRS
		// Row index of the entry to click: 0 when the manager's first device has protocol type 0,
		// otherwise 1.
		int igrs = HisenseDeviceManager.getInstance().getDeviceList().get(0).getProtocolType() == 0 ? 0 : 1;
		tvs.performItemClick(tvs.getChildAt(igrs), igrs, igrs); // its ability comes from the TV

		// After the connection the menu drops from five apps to three.
		waitFor(() -> list.getCount() == 3);
		main.findViewById(R.id.btn_left).performClick();
		idle(500);
		assertEquals("Watch TV", text(0, R.id.app_name));
		assertEquals("Good Watch", text(1, R.id.app_name));
		assertEquals("Video Hub", text(2, R.id.app_name));
		// Clicking install on the second row starts its download, and the percent text then ends
		// with the size, /146K.
		list.getChildAt(1).findViewById(R.id.app_install).performClick();
		assertTrue(text(1, R.id.app_percent).endsWith("/146K"));
	}
}
