/*
 * Runs the launch path end to end under Robolectric. Each test starts the splash, waits for the
 * update check, builds the main screen from the intent the splash started, and then works the
 * offer dialog or the right-hand menu. A local AppServer serves an apk and an update.properties
 * file that names version 2.0 and the apk's URL. Pointing the update-info system property at that
 * file is what makes an update available, and tearDown clears it. Robolectric's static records of
 * the latest dialog, toasts and started activities carry results between steps, so the helpers
 * must run in the order each test shows.
 */
package com.zalmevik.hishare.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.widget.View.DeleteCacheDialog;
import com.zalmevik.widget.View.DownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import stubs.apps.AppServer;
import stubs.update.ReleaseKey;

/** The update offered on start, its download and install, and the right menu's upgrade and clean cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

	private Application app;
	private Activity main;
	private File served;
	private File info;

	@Before
	public void setUp() throws Exception {
		// Clears the static context so that setAppContext below installs this test's application
		// rather than one kept from an earlier test.
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		app = RuntimeEnvironment.getApplication();
		HisenseShareApplication.setAppContext(app);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		// A mounted SD card with room to spare.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks, all free and available, for the external storage directory, so
		// a free-space check there finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Port 0 lets AppServer bind any free port; base() then gives the address the URL below is
		// built from.
		System.setProperty(AppServer.PORT_PROPERTY, "0");
		AppServer.start();
		served = new File(RuntimeEnvironment.getTempDirectory().create("server").toFile(), "HisenseShare.apk");
		AppServer.serveApk(served);
		info = new File(served.getParentFile(), "update.properties");
		FileWriter w = new FileWriter(info);
		// The message assertions rest on these values. version=2.0 makes the text contain the
		// version label plus "2.0\n", and updateLog=fixes makes it end with "fixes".
		w.write("version=2.0\npath=" + AppServer.base() + AppServer.API + "apks/HisenseShare.apk\nupdateLog=fixes\n");
		w.close();
	}

	@After
	public void tearDown() {
		System.clearProperty("umeng.update.info");
		AppServer.stop();
	}

	/**
	 * Advances the main looper's clock by ms, running the tasks that fall due within that time.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void offerUpdate() {
		System.setProperty("umeng.update.info", info.getPath());
	}

	/** From the launcher, as the splash hands on; the offer's dialog, if any, is the latest one. */
	private Dialog start() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Clears a flag a previous start may have left, so the loop below waits for this run's
		// answer.
		UpdateApkInfo.setApkNeedUpdate(false);
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		// The update check answers on a thread of its own.
		for (int i = 0; i < 100 && System.getProperty("umeng.update.info") != null
				&& !UpdateApkInfo.isApkNeedUpdate(); i++) {
			// Sleeps in real time for the checking thread and idles the looper for anything it
			// posts back. The loop stops after at most 100 rounds (about 2 s), stops at once when
			// no offer is set, and does not fail on timeout.
			Thread.sleep(20);
			idle(20);
		}
		// Three seconds of looper time let the splash's delayed work run, which must leave a
		// started intent for the main screen, taken on the next line.
		idle(3000);
		main = Robolectric.buildActivity(HisenseShareActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// Runs the tasks that setup already queued, such as showing the offer, before the latest
		// dialog is read.
		idle(0);
		// With no offer this returns whatever dialog was shown last, possibly in an earlier step,
		// so callers compare identity rather than expect null.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private void menu(int item) {
		// Opens the right menu first so the item can be clicked; the 500 ms of looper time then
		// lets its action run.
		main.findViewById(R.id.btn_right).performClick();
		main.findViewById(item).performClick();
		idle(500);
	}

	/** Presses "update" and waits for the download dialog to come and go. */
	private Dialog update(Dialog offer) throws Exception {
		offer.findViewById(R.id.positiveButton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Polls up to 250 rounds of 20 ms (about 5 s) until the latest dialog is a DownloadDialog
		// that has closed. On timeout, the last dialog seen is returned unchecked.
		for (int i = 0; i < 250 && (!(d instanceof DownloadDialog) || d.isShowing()); i++) {
			Thread.sleep(20);
			idle(20);
			d = ShadowDialog.getLatestDialog();
		}
		return d;
	}

	@Test
	public void offeredUpdateShowsOnStartAndLaterStopsItComingBack() throws Exception {
		offerUpdate();
		Dialog offer = start();
		assertEquals(app.getString(R.string.update_title_name), text(offer, R.id.title));
		assertTrue(text(offer, R.id.message).contains(app.getString(R.string.update_content_version) + "2.0\n"));
		assertTrue(text(offer, R.id.message).endsWith("fixes"));
		// Declining only closes the dialog. The second start below must show no new dialog, so the
		// latest one stays this same object.
		offer.findViewById(R.id.negativeButton).performClick();
		assertFalse(offer.isShowing());
		start();
		assertSame(offer, ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateDownloadsAndOnlyAFileSignedLikeTheAppGoesToTheInstaller() throws Exception {
		// The app counts as installed with the release key, and only an apk signed with that key
		// may reach the installer.
		ReleaseKey release = new ReleaseKey("release");
		release.installThisAppWith(app);
		offerUpdate();
		File downloaded = new File(Environment.getExternalStorageDirectory(), "hisense/HisenseShare.apk");

		// First pass: the served apk carries another key. The download reaches 100 percent, but
		// the file is not kept and no install activity starts.
		new ReleaseKey("someone else").signUpdate(served);
		Dialog progress = update(start());
		assertEquals(100, (int) ReflectionHelpers.getField(progress.findViewById(R.id.circleProgressBar), "progress"));
		assertFalse(downloaded.exists());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Second pass: re-signed with the release key, the same download must end in an
		// ACTION_VIEW of the saved file with the package-archive type. The saved file must also
		// match the served one in length.
		release.signUpdate(served);
		update(start());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(downloaded), install.getData());
		assertEquals(served.length(), downloaded.length());
	}

	@Test
	public void updateThatCannotBeFetchedSaysSoOnStartAndFromUpgrade() throws Exception {
		offerUpdate();
		Dialog offer = start();
		// Stopping the server after the offer appears makes the download fail, which must surface
		// as the apkinfo_downfaile toast.
		AppServer.stop();
		update(offer);
		assertEquals(app.getString(R.string.apkinfo_downfaile), ShadowToast.getTextOfLatestToast());

		// Reset so that the second toast check sees only what the upgrade path shows.
		ShadowToast.reset();
		menu(R.id.upgrade);
		// The menu only records the start of UpgradeActivity, so the activity is built here from
		// that intent. It must finish after its failed download.
		Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		update(ShadowDialog.getLatestDialog());
		assertEquals(app.getString(R.string.apkinfo_downfaile), ShadowToast.getTextOfLatestToast());
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void upgradeWithoutAnUpdateSaysTheVersionIsTheLatest() throws Exception {
		// No offer is set, so the upgrade item answers with the version_latest toast and starts
		// nothing.
		start();
		menu(R.id.upgrade);
		assertEquals(app.getString(R.string.version_latest), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void upgradeWithAnUpdateOffersIt() throws Exception {
		offerUpdate();
		// The offer on start is declined first, so the offer checked below must come from
		// UpgradeActivity.
		start().findViewById(R.id.negativeButton).performClick();
		menu(R.id.upgrade);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(UpgradeActivity.class, next).setup();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals(app.getString(R.string.update_title_name), text(offer, R.id.title));
		assertTrue(text(offer, R.id.message).contains(app.getString(R.string.update_content_version) + "2.0\n"));
	}

	@Test
	public void cleanCacheAsksThenCleansWithProgress() throws Exception {
		start();
		menu(R.id.clean_cache);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.cleanchachemsg), text(ask, R.id.prompt_message));
		// Declining must close the prompt without cleaning: no new dialog and no toast.
		ask.findViewById(R.id.prompt_negativeButton).performClick();
		idle(500);
		assertFalse(ask.isShowing());
		assertSame(ask, ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());

		menu(R.id.clean_cache);
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_positiveButton).performClick();
		idle(0);
		Dialog cleaning = ShadowDialog.getLatestDialog();
		assertTrue(cleaning instanceof DeleteCacheDialog);
		// Waits up to 100 rounds of 20 ms for the cleanup dialog to close by itself, then expects
		// the success toast.
		for (int i = 0; i < 100 && cleaning.isShowing(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertFalse(cleaning.isShowing());
		assertEquals(app.getString(R.string.deleteCache_success), ShadowToast.getTextOfLatestToast());
	}
}
