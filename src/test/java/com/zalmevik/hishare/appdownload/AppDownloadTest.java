/*
 * Runs the left menu's app download against AppServer, from the first tap to the package
 * installer, through the download manager and AppDownloadService. setUp opens the left menu with
 * LeftMenuStart, creates the service the main screen asked for, waits for the five app rows and
 * deletes any earlier file of the first app. Every test then works with that app through row 0.
 * AppServer.DELAY_PROPERTY slows the served download so that progress, pausing and row recycling
 * can be observed. tearDown clears the property, unregisters LeftFragment and stops the server.
 */
package com.zalmevik.hishare.appdownload;

import static com.zalmevik.hishare.Fragment.LeftMenuStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.downloadmanager.DownloadManager;
import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Fragment.LeftMenuStart;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.hishare.menu.AppListData;
import com.zalmevik.hitv.hicloud.HiCloudStandIn;
import com.zalmevik.log.report.global.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.apps.AppServer;

/** A row of the left menu (the app started from the launcher) downloads its app and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
	private Application app;
	private ListView list;
	private AppInfo tvShow;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		System.setProperty(AppServer.DELAY_PROPERTY, "20");
		LeftMenuStart.prepare(app);
		list = LeftMenuStart.open(app);
		// The system creates the progress service the main screen started.
		Intent service;
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!new ComponentName(app, AppDownloadService.class).equals(service.getComponent()));
		Robolectric.buildService(AppDownloadService.class, service).create();
		waitFor(() -> list.getCount() == 5);
		tvShow = AppListData.getAppDataList().get(0);
		// Removing the saved APK makes the first row start a fresh download rather than offer a
		// finished file.
		new File(tvShow.savePath).delete();
	}

	@After
	public void tearDown() {
		System.clearProperty(AppServer.DELAY_PROPERTY);
		LeftFragment.unRegister();
		AppServer.stop();
	}

	@Test
	public void downloadShowsProgressAndEndsInTheInstallerThenTheRowIsRechecked() throws Exception {
		button().performClick();
		assertEquals(app.getString(R.string.downloading), button().getText().toString());
		// While the download runs, the percent text reads as nonzero kilobytes over the app's
		// readable size, for example "120K/" followed by sizeHuman.
		waitFor(() -> percent().matches("[1-9][0-9]*K/" + tvShow.sizeHuman));

		Intent installer = awaitInstaller();
		File apk = new File(installer.getData().getPath());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(tvShow.fileName, apk.getName());
		// The installer gets the whole file: its name is the app's fileName and its length is
		// exactly size bytes.
		assertEquals(tvShow.size, apk.length());
		// 3001 rebinds the rows: the download's row shows its button and version again.
		assertEquals(app.getString(R.string.install), button().getText().toString());
		assertFalse(button().isSelected());
		assertEquals(app.getString(R.string.app_version_new) + "v" + tvShow.verName, percent());
	}

	@Test
	public void pauseStopsProgressAndResumeContinues() throws Exception {
		button().performClick();
		// The download manager's id is looked up by the app's link so that the byte count can be
		// read directly.
		long id = AppConstants.downloadIdByLink.get(tvShow.link);
		waitFor(() -> currentBytes(id) >= 40000);

		button().performClick(); // pause
		assertEquals(app.getString(R.string.install), button().getText().toString());
		Thread.sleep(300);
		long paused = currentBytes(id);
		Thread.sleep(300);
		// Two reads 300 ms apart must match, which shows the paused download no longer grows.
		assertEquals(paused, currentBytes(id));
		assertTrue(paused < tvShow.size);

		button().performClick(); // resume
		assertEquals(app.getString(R.string.downloading), button().getText().toString());
		assertEquals(tvShow.size, new File(awaitInstaller().getData().getPath()).length());
	}

	@Test
	@Config(qualifiers = "h240dp") // fewer rows than apps
	public void progressStaysWithItsAppWhenItsRowIsRecycled() throws Exception {
		// The longer delay keeps the download running while the list is scrolled.
		System.setProperty(AppServer.DELAY_PROPERTY, "200");
		button().performClick();
		list.scrollListBy(list.getHeight()); // TV Show's row goes up and comes back as a later app's
		list.setSelection(list.getCount() - 1); // and the list stays there (no touch mode here)
		waitFor(() -> !"0K".equals(tvShow.curSize));
		for (int i = 0; i < list.getChildCount(); i++) {
			// No visible row, each now showing a later app, may carry the first app's size in its
			// progress text.
			assertFalse(percent(i).endsWith("/" + tvShow.sizeHuman));
		}

		list.setSelection(0);
		waitFor(() -> percent(0).matches("[1-9][0-9]*K/" + tvShow.sizeHuman));
	}

	@Test
	public void fileAlreadyDownloadedInstallsFromTheDialogAtOnceAndReports1602() throws Exception {
		RandomAccessFile apk = new RandomAccessFile(tvShow.savePath, "rw");
		// A file already at full size makes the dialog install at once, with no new download
		// started.
		apk.setLength(tvShow.size);
		apk.close();
		// Waits for the report SDK's record files to be set up so that installRecorded can read
		// them.
		waitFor(() -> Global.filePathList != null);

		list.performItemClick(list.getChildAt(0), 0, 0); // not installed: the install dialog
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_positiveButton).performClick();

		assertEquals(new File(tvShow.savePath), new File(shadowOf(app).getNextStartedActivity().getData().getPath()));
		assertTrue(AppConstants.downingAppId.isEmpty());
		waitFor(() -> installRecorded("|com.zalmevik.apps.tvshow|3.01.012|"));
	}

	@Test
	public void noWifiShowsAToastAndDownloadsNothing() {
		LeftMenuStart.setWifi(app, false);

		button().performClick();

		assertEquals(app.getString(R.string.nowifi_prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(AppConstants.downingAppId.isEmpty());
	}

	private Button button() {
		return (Button) list.getChildAt(0).findViewById(R.id.app_install);
	}

	private String percent() {
		return percent(0);
	}

	private String percent(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.app_percent)).getText().toString();
	}

	/** A 1602 record in a record file of the report SDK (1602 is written, not sent at once) or at the stand-in. */
	private static boolean installRecorded(String part) {
		// Combines the lines HiCloudStandIn received with the lines of each existing record file.
		// It then looks for one line holding both "1.0|1602|" and the given package and version.
		List<String> lines = HiCloudStandIn.reports();
		for (String path : Global.filePathList) {
			try {
				if (new File(path).exists()) {
					lines.addAll(Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return lines.stream().anyMatch(r -> r.contains("1.0|1602|") && r.contains(part));
	}

	private long currentBytes(long id) {
		Cursor c = DownloadManager.getDownloadManagerService(app).query(new DownloadManager.Query().setFilterById(id));
		c.moveToFirst();
		long bytes = c.getLong(c.getColumnIndex("current_bytes"));
		c.close();
		return bytes;
	}

	private Intent awaitInstaller() throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the intent that satisfied the
		// wait is kept in the array and returned.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}
}
