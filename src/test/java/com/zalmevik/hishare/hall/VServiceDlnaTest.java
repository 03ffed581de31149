/*
 * Runs VService against the test DLNA stack. Static discovery state is reset first. A Wi-Fi
 * connected broadcast then reaches the service's receiver, DLNA starts, and renderers started
 * through StandInRenderer appear in MediaContent.deviceList. Discovery runs on other threads, so
 * the test alternates main-looper idling with real sleeps. Destroying the service must unregister
 * its VReceiver and stop further list updates, which is checked by starting one more renderer
 * afterwards.
 */
package com.zalmevik.hishare.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Receiver.VReceiver;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;

@RunWith(RobolectricTestRunner.class)
public class VServiceDlnaTest {

	@Test
	public void wifiUpStartsDlnaAndTheRenderersFillTheDeviceList() throws Exception {
		ShadowDlnaInterface.reset();
		MediaContent.deviceList.clear();
		// These static flags are set explicitly because earlier tests in the same JVM may have
		// changed them.
		HisenseShareActivity.isHishareOn = true;
		VService.flag_protocol_start = false;
		StandInRenderer.start("LED TV 55");
		// Started twice, as when the main screen comes up again
		ServiceController<VService> service = Robolectric.buildService(VService.class).create()
				.startCommand(0, 1).startCommand(0, 2);

		// Wi-Fi connects: VService's VReceiver sends it 31
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
		// Waits up to five seconds of wall time for the first device, idling half a second of
		// looper time each round.
		long end = System.currentTimeMillis() + 5000;
		while (MediaContent.deviceList.size() < 1 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(10);
		}
		assertEquals("Smart TV", MediaContent.deviceList.get(0).name);
		assertTrue(CallbackDlna.flag_dlna);

		StandInRenderer.start("Bedroom TV");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A renderer started later is added within one second of looper time, giving two entries.
		assertEquals(2, MediaContent.deviceList.size());

		// Destroyed, the service leaves no receiver registered and stops polling the renderers.
		service.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof VReceiver));
		StandInRenderer.start("Kitchen TV");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Still two entries: the third renderer, started after destroy, is not added.
		assertEquals(2, MediaContent.deviceList.size());
	}
}
