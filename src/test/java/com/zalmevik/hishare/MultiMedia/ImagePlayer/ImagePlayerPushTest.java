package com.zalmevik.hishare.MultiMedia.ImagePlayer;

import static com.zalmevik.hishare.MultiMedia.PlayerWait.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.zalmevik.hishare.MultiMedia.ImagePlayer.Utils.ViewPager;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;
import stubs.media.MediaStandIn;

/** Pushing photos from the photo viewer to the TV's renderer. */
@RunWith(RobolectricTestRunner.class)
public class ImagePlayerPushTest {

	@Test
	public void pushButtonPushesThePhotoAPageChangePushesTheNextAndAgainStops() throws Exception {
		ShadowDlnaInterface.reset();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A fresh list, so index 0 is a.jpg, 1 is b.jpg and 2 is c.jpg, each a 64 by 48 blue image
		// written by MediaStandIn under DCIM.
		MediaContent.imageList = new ArrayList<MediaContent.ImageInfo>();
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			MediaContent.ImageInfo i = new MediaContent.ImageInfo();
			i.filePath = MediaStandIn.image("DCIM/" + name, "jpg", 64, 48, Color.BLUE).getPath();
			MediaContent.imageList.add(i);
		}
		StandInRenderer tv = StandInRenderer.start("Living room TV");
		DlnaInterface.setCallfunc(new CallbackDlna());
		DlnaInterface.startProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA, app);
		MediaContent.ItemInfo item = new MediaContent.ItemInfo();
		item.id = tv.id;
		item.name = tv.name;
		MediaContent.deviceList.clear();
		MediaContent.deviceList.add(item);
		// MediaContent.flag_dlna starts false, and the last assert expects it false again once the
		// second click has stopped the push.
		MediaContent.flag_dlna = false;
		CallbackDlna.flag_dlna = true;

		// as the photo grid opens the last photo (its top left slot)
		MediaContent.ImagePosition = 2;
		ImagePlayerActivity a = Robolectric.buildActivity(ImagePlayerActivity.class,
				new Intent(app, ImagePlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
		// Runs 300 ms of main-looper time so that work the activity posts with a delay during
		// setup is done before the push button is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View push = a.findViewById(R.id.image_dlna_push_button);
		assertEquals(View.VISIBLE, push.getVisibility());

		push.performClick();
		until(() -> "PLAYING".equals(tv.state()));
		// Index 2 was opened, so the first push sends c.jpg.
		assertTrue(tv.uri().endsWith("/c.jpg"));

		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
		// Moving to page 1 while pushing sends b.jpg without a further click.
		until(() -> tv.uri().endsWith("/b.jpg") && "PLAYING".equals(tv.state()));

		push.performClick();
		until(() -> "STOPPED".equals(tv.state()));
		assertTrue(!MediaContent.flag_dlna);
	}
}
