package com.zalmevik.hishare.MultiMedia.VideoPlayer;

import static com.zalmevik.hishare.MultiMedia.PlayerWait.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.UtilClass.HiDialog;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.MultiMedia.Utils.MediaContentInterface;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DlnaInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.dlna.LocalMedia;
import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;
import stubs.media.MediaStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private Application app;
	private File video;

	@Before
	public void setUp() throws Exception {
		ShadowDlnaInterface.reset();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MediaStandIn.register();
		new File(MediaStandIn.root(), "com.zalmevik.allshare").mkdirs(); // the thumbnail folder, as VService makes it
		video = MediaStandIn.video("Movies/holiday.mp4");
		MediaContent.VideoPosition = 0;
		MediaContent.deviceList.clear();
		MediaContent.flag_dlna = false;
		CallbackDlna.flag_dlna = false;
	}

	private VideoPlayerActivity open() {
		// the Videos page's list, from the app's own scan of the phone's media
		MediaContent.videoList = MediaContentInterface.getVideoArrayList(app);
		VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return a;
	}

	@Test
	public void videoPlaysAndADragSeeksIt() {
		LocalMedia.add(video.getPath(), 120000);
		VideoPlayerActivity a = open();
		HisenseView view = (HisenseView) a.findViewById(R.id.hView);
		assertTrue(view.isPlaying());
		assertEquals("00:02:00", ((TextView) a.findViewById(R.id.duration_text)).getText().toString());

		drag(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6000, view.getCurrentPosition(), 400);
	}

	@Test
	public void playbackErrorShowsTheToast() {
		open();
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoRenderersTheChooserListsBothAndPushesToTheTappedOne() {
		LocalMedia.add(video.getPath(), 120000);
		DlnaInterface.setCallfunc(new CallbackDlna());
		for (String name : new String[] { "Living room TV", "Bedroom TV" }) {
			MediaContent.ItemInfo item = new MediaContent.ItemInfo();
			item.id = StandInRenderer.start(name).id;
			item.name = name;
			MediaContent.deviceList.add(item);
		}
		DlnaInterface.startProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA, app);
		CallbackDlna.flag_dlna = true;
		VideoPlayerActivity a = open();
		a.findViewById(R.id.video_dlna_push_button).performClick();
		HiDialog chooser = (HiDialog) ShadowDialog.getLatestDialog();
		ListView list = chooser.getDialogListContent();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bedroom TV", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.dev_textView)).getText().toString());

		list.performItemClick(null, 1, 1);
		StandInRenderer bedroom = StandInRenderer.search().get(1);
		until(() -> bedroom.uri() != null && bedroom.uri().endsWith("/holiday.mp4"));
		assertTrue(!chooser.isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the push text's real width
	public void rendererReportsMoveTheBarAndSwitchTheIcon() {
		LocalMedia.add(video.getPath(), 120000);
		StandInRenderer tv = StandInRenderer.start("Living room TV");
		DlnaInterface.setCallfunc(new CallbackDlna());
		DlnaInterface.startProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA, app);
		MediaContent.ItemInfo item = new MediaContent.ItemInfo();
		item.id = tv.id;
		item.name = tv.name;
		MediaContent.deviceList.add(item);
		CallbackDlna.flag_dlna = true;
		VideoPlayerActivity a = open();
		a.findViewById(R.id.video_dlna_push_button).performClick();
		View pNp = a.findViewById(R.id.pNp_button);
		View pushText = a.findViewById(R.id.video_push_text);
		until(() -> pNp.isShown());
		assertTrue(pushText.getRight() <= pNp.getLeft()); // the text ends where the centred button begins

		// PLAYING starts the position polling after 2 s: the reports (128) move the bar and the time
		SeekBar bar = (SeekBar) a.findViewById(R.id.video_seekbar);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return bar.getProgress() >= 2500;
		});
		assertEquals(String.format("00:00:%02d", bar.getProgress() / 1000),
				((TextView) a.findViewById(R.id.currentpos_text)).getText().toString());
		assertEquals(120000, bar.getMax());

		// a drag seeks the TV a twentieth of the length on from the bar's place
		int from = bar.getProgress();
		drag(a);
		until(() -> tv.printout().contains("Seek REL_TIME " + (from + 6000)));

		// paused and played on the TV's own remote: the stack relays each new state
		tv.pause();
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.play_button);
		tv.play();
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.pause_button);
	}

	private static void drag(VideoPlayerActivity a) {
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 200, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 140, 200, 0));
	}

	private static int icon(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
