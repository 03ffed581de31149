package com.zalmevik.hishare.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;

@RunWith(RobolectricTestRunner.class)
public class VServiceDlnaTest {

	@Test
	public void wifiUpStartsDlnaAndTheRenderersFillTheDeviceList() throws Exception {
		ShadowDlnaInterface.reset();
		MediaContent.deviceList.clear();
		HisenseShareActivity.isHishareOn = true;
		VService.flag_protocol_start = false;
		StandInRenderer.start("LED TV 55");
		VService service = Robolectric.buildService(VService.class).create().get();

		service.handler.sendEmptyMessage(MediaContent.Protocol_Start); // as VReceiver on Wi-Fi up
		long end = System.currentTimeMillis() + 5000;
		while (MediaContent.deviceList.size() < 1 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(10);
		}
		assertEquals("Smart TV", MediaContent.deviceList.get(0).name);
		assertTrue(CallbackDlna.flag_dlna);

		StandInRenderer.start("Bedroom TV");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, MediaContent.deviceList.size());
	}
}
