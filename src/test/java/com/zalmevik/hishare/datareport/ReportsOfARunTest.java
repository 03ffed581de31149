/*
 * Runs the app as if started from the launcher, through the splash screen, the main screen and the
 * media service. It runs on Wi-Fi with MediaStandIn media, one StandInRenderer and StandInTv, and
 * checks that each kind of report reaches HiCloudStandIn. The single test follows the run in
 * order: sign-on and the app-run record, connecting the TV from the right menu, then pushing a
 * photo from the Local page to the renderer. Each step waits on a count of received reports with a
 * given prefix, so a check passes only after the app's work behind it has run.
 */
package com.zalmevik.hishare.datareport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalmevik.hishare.MultiMedia.ImagePlayer.ImagePlayerActivity;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.HisenseSplashActivity;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.hall.VService;
import com.zalmevik.hitv.hicloud.HiCloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;
import stubs.media.MediaStandIn;
import stubs.tv.StandInTv;

/** A run started from the launcher signs on, and its app-run, TV-connection, remote-control and content-share reports reach the HiCloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsOfARunTest {

	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Each of up to 500 rounds moves the main looper on 20 ms and sleeps 20 ms, about 10 s
			// of both looper time and real time, before the named assertion fails.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue(what, done.getAsBoolean());
	}

	private static long count(String prefix) {
		return HiCloudStandIn.reports().stream().filter(r -> r.startsWith(prefix)).count();
	}

	/** The item in the title popup, the topmost window holding it. */
	@SuppressWarnings("unchecked")
	private static View popupItem(int item) throws ReflectiveOperationException {
		// The popup is a window of its own, so its view is searched for among the root views
		// WindowManagerGlobal keeps, read through reflection.
		Class<?> g = Class.forName("android.view.WindowManagerGlobal");
		Field f = g.getDeclaredField("mViews");
		f.setAccessible(true);
		List<View> roots = (List<View>) f.get(g.getMethod("getInstance").invoke(null));
		// Goes from the last root, the topmost window, downward and returns the first shown view
		// with the id, or null if there is none.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = roots.get(i).findViewById(item);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void appRunConnectionRemoteAndShareReportsReachTheStandIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing mContext first lets setAppContext store this test's application.
		ReflectionHelpers.setStaticField(HisenseShareApplication.class, "mContext", null);
		HisenseShareApplication.setAppContext(app);
		PersistenceHelper.setAppFirstStart(false);
		PersistenceHelper.setNetworkFlag(false);
		// The phone is on Wi-Fi with photos; the TV and its DLNA renderer are on the LAN.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// The sticky broadcast also reaches receivers registered later with Wi-Fi connected,
		// matching the active network set just above.
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
		MediaStandIn.install();
		ShadowDlnaInterface.reset();
		StandInRenderer.start("Living room TV");
		StandInTv.start();

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(HisenseSplashActivity.class, launcher).setup();
		// Gives the splash screen 3000 ms of looper time to start the main screen, whose intent is
		// then taken from the recorded starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Activity main = Robolectric.buildActivity(HisenseShareActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// The system runs the media service the main screen starts (Robolectric only records it).
		Intent service = shadowOf(app).getNextStartedService();
		while (!new ComponentName(app, VService.class).equals(service.getComponent())) {
			service = shadowOf(app).getNextStartedService();
		}
		// create() then startCommand(0, 1) run the service's start path with flags 0 and start id
		// 1.
		Robolectric.buildService(VService.class, service).create().startCommand(0, 1);
		waitFor("app run", () -> count("37 1.0|1601|") > 0);
		assertNotNull(HisenseShareApplication.getToken());

		// Connect the TV from the right menu: the connection and the remote that follows it.
		main.findViewById(R.id.btn_right).performClick();
		ListView tvs = (ListView) main.findViewById(R.id.device_list);
		waitFor("TV list", () -> tvs.getChildCount() > 0);
		// Remote-control reports may already exist, so the count before the tap is kept and the
		// check waits for it to grow.
		long remote = count("37 1.0|1605|");
		tvs.performItemClick(tvs.getChildAt(0), 0, 0);
		waitFor("TV connection", () -> count("37 1.0|1606|") > 0);
		waitFor("remote control", () -> count("37 1.0|1605|") > remote);

		// Push a photo from the Local page.
		main.findViewById(R.id.title_ll_click).performClick();
		popupItem(R.id.pop_local).performClick();
		// The list must have rows, and the renderer must be the only entry in deviceList, before a
		// photo is opened and pushed.
		waitFor("photos and renderer", () -> main.findViewById(R.id.image_list) != null
				&& ((ListView) main.findViewById(R.id.image_list)).getChildCount() > 0 && MediaContent.deviceList.size() == 1);
		((ListView) main.findViewById(R.id.image_list)).getChildAt(0).findViewById(R.id.imageview1).performClick();
		Activity player = Robolectric.buildActivity(ImagePlayerActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		player.findViewById(R.id.image_dlna_push_button).performClick();
		waitFor("content share", () -> count("37 1.0|1603|") > 0);
	}
}
