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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.dlna.LocalMedia;
import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		ShadowDlnaInterface.reset();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MediaContent.videoList = new ArrayList<MediaContent.VideoInfo>();
		MediaContent.VideoInfo v = new MediaContent.VideoInfo();
		v.title = "Holiday";
		v.filePath = new File(app.getCacheDir(), "holiday.mp4").getPath();
		try (FileOutputStream out = new FileOutputStream(v.filePath)) {
			out.write(new byte[4000]);
		}
		v.time = 120000;
		MediaContent.videoList.add(v);
		MediaContent.VideoPosition = 0;
		MediaContent.deviceList.clear();
		MediaContent.flag_dlna = false;
		CallbackDlna.flag_dlna = false;
	}

	private VideoPlayerActivity open() {
		VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return a;
	}

	@Test
	public void videoPlaysAndADragSeeksIt() {
		LocalMedia.add(MediaContent.videoList.get(0).filePath, 120000);
		VideoPlayerActivity a = open();
		HisenseView view = (HisenseView) a.findViewById(R.id.hView);
		assertTrue(view.isPlaying());
		assertEquals("00:02:00", ((TextView) a.findViewById(R.id.duration_text)).getText().toString());

		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 200, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 140, 200, 0));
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
		LocalMedia.add(MediaContent.videoList.get(0).filePath, 120000);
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
	public void rendererReportsMoveTheBarAndSwitchTheIcon() {
		LocalMedia.add(MediaContent.videoList.get(0).filePath, 120000);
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

		// PLAYING starts the position polling after 2 s: the reports (128) move the bar and the time
		SeekBar bar = (SeekBar) a.findViewById(R.id.video_seekbar);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return bar.getProgress() >= 2500;
		});
		assertEquals(String.format("00:00:%02d", bar.getProgress() / 1000),
				((TextView) a.findViewById(R.id.currentpos_text)).getText().toString());

		// paused and played on the TV's own remote: the stack relays each new state
		View pNp = a.findViewById(R.id.pNp_button);
		tv.pause();
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.play_button);
		tv.play();
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.pause_button);
	}

	private static int icon(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
