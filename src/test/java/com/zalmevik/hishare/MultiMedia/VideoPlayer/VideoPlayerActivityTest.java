/*
 * Drives VideoPlayerActivity under Robolectric: local playback, seeking by horizontal drags and by
 * the seek bar, the wake lock across the activity's life, the playback-error toast, and pushing to
 * renderers started with StandInRenderer. setUp resets the static MediaContent and CallbackDlna
 * fields and sets up a Wi-Fi connection and the thumbnail folder. A test then registers the
 * video's length with LocalMedia and calls open(), which builds the video list from the app's own
 * scan before starting the activity. Time moves only when a test idles the main looper, so each
 * position check follows an idle.
 */
package com.zalmevik.hishare.MultiMedia.VideoPlayer;

import static com.zalmevik.hishare.MultiMedia.PlayerWait.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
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
		// These static fields survive between tests in the same JVM, so the position, the device
		// list and both DLNA flags go back to their starting values here.
		MediaContent.VideoPosition = 0;
		MediaContent.deviceList.clear();
		MediaContent.flag_dlna = false;
		CallbackDlna.flag_dlna = false;
	}

	private VideoPlayerActivity open() {
		// the Videos page's list, from the app's own scan of the phone's media
		MediaContent.videoList = MediaContentInterface.getVideoArrayList(app);
		VideoPlayerActivity a = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		// Runs 300 ms of the activity's delayed startup work before the test looks at the views.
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

		drag(a, 40, 140);
		shadowOf(Looper.getMainLooper()).idle();
		// One rightward drag moves by a twentieth of the length, 120000 / 20 = 6000 ms, with 400
		// ms allowed for playback during idling.
		assertEquals(6000, view.getCurrentPosition(), 400);
	}

	@Test
	public void eachDragStepsFromWhereTheVideoIs() {
		LocalMedia.add(video.getPath(), 120000);
		VideoPlayerActivity a = open();
		HisenseView view = (HisenseView) a.findViewById(R.id.hView);
		drag(a, 200, 100, 90, 300); // left twice, past the start, then right: one step on from 0
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6000, view.getCurrentPosition(), 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the video plays on
		drag(a, 40, 140);
		shadowOf(Looper.getMainLooper()).idle();
		// 6000 after the first drag, plus about 10000 of playing, gives 16000; one more step of
		// 6000 gives 22000, with a wider tolerance for playback timing.
		assertEquals(22000, view.getCurrentPosition(), 1400);
	}

	@Test
	public void draggingTheBarGivesTheSoundBack() {
		LocalMedia.add(video.getPath(), 120000);
		VideoPlayerActivity a = open();
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0); // the sound is on
		SeekBar bar = (SeekBar) a.findViewById(R.id.video_seekbar);
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// Touches at a quarter of the bar's width, then moves to half and lifts. Half of 120000 is
		// 60000 ms, with 6000 allowed for where the thumb lands.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, ((HisenseView) a.findViewById(R.id.hView)).getCurrentPosition(), 6000);
		// The volume must still be the 7 set above, so seeking with the bar leaves the music
		// stream as it was.
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theHomeKeyLetsTheScreenSleep() {
		LocalMedia.add(video.getPath(), 120000);
		MediaContent.videoList = MediaContentInterface.getVideoArrayList(app);
		ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
		// The latest wake lock created is the one the activity acquired during setup.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		c.pause().stop();
		assertTrue(!lock.isHeld());
		c.restart().start().resume();
		assertTrue(lock.isHeld());
		c.pause().stop().destroy(); // as the system may: the position and button polls end
		shadowOf(Looper.getMainLooper()).idle();
		// Duration.ZERO means nothing is left scheduled on the main looper after destroy, so the
		// repeating polls do not outlive the activity.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void playbackErrorShowsTheToast() {
		// Unlike the other tests, this one gives LocalMedia no entry for the video, and the
		// activity then shows the "Error" toast.
		open();
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoRenderersTheChooserListsBothAndPushesToTheTappedOne() {
		LocalMedia.add(video.getPath(), 120000);
		DlnaInterface.setCallfunc(new CallbackDlna());
		for (String name : new String[] { "Living room TV", "Bedroom TV" }) {
			MediaContent.ItemInfo item = new MediaContent.ItemInfo();
			// Each renderer's id goes into deviceList so the chooser lists it by name. The order
			// of this loop puts "Bedroom TV" in row 1.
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
		// Index 1 of the search result is taken to be the second renderer started. The wait ends
		// once that renderer holds a URI ending in the video's file name.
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
		// Each check moves the main looper on by 200 ms so the renderer's position reports reach
		// the bar. Reaching 2500 ms of progress shows that reports are arriving.
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return bar.getProgress() >= 2500;
		});
		assertEquals(String.format("00:00:%02d", bar.getProgress() / 1000),
				((TextView) a.findViewById(R.id.currentpos_text)).getText().toString());
		assertEquals(120000, bar.getMax());

		// a drag seeks the TV a twentieth of the length on from the bar's place
		int from = bar.getProgress();
		drag(a, 40, 140);
		// The expected seek is the bar's position before the drag plus one step of 6000 ms, sent
		// to the renderer as a relative-time seek.
		until(() -> tv.printout().contains("Seek REL_TIME " + (from + 6000)));

		// paused and played on the TV's own remote: the stack relays each new state
		tv.pause();
		// The new state is passed on through DlnaInterface.RenderInfo. The icon must show play
		// while the TV is paused and pause while it plays.
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.play_button);
		tv.play();
		DlnaInterface.RenderInfo(tv.id, "dlna", "DLNA_STATUS", tv.state());
		until(() -> icon(pNp) == R.xml.pause_button);

		// back to the phone: the TV stops
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(() -> "STOPPED".equals(tv.state()));
	}

	private static void drag(VideoPlayerActivity a, float... xs) {
		// Starts at the first x with y fixed at 200 and moves through the rest, 100 ms apart in
		// event time. No ACTION_UP is sent, and the seek shows once the looper is idled.
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
		for (int i = 1; i < xs.length; i++)
			a.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, xs[i], 200, 0));
	}

	private static int icon(View v) {
		// Gives the resource id the background drawable was created from, which tells the play and
		// pause icons apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
