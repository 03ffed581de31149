package com.zalmevik.hishare.MultiMedia.MusicPlayer;

import static com.zalmevik.hishare.MultiMedia.PlayerWait.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmevik.hishare.MultiMedia.MultiMediaFragment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.dlna.LocalMedia;
import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;
import stubs.media.MediaStandIn;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerAcitivityTest {

	private Application app;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private StandInRenderer tv;

	@Before
	public void setUp() throws Exception {
		ShadowDlnaInterface.reset();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		MediaStandIn.register();
		// The songs get lengths of 180000, 200000 and 220000 ms for A, B and C, so a player's
		// duration tells which song is loaded.
		int length = 180000;
		for (String t : new String[] { "Song A", "Song B", "Song C" }) {
			File f = MediaStandIn.song("Music/" + t.replace(' ', '_') + ".mp3", t, "Artist", "Album");
			LocalMedia.add(f.getPath(), length);
			length += 20000;
		}
		// the Music page's list, from the app's own scan of the phone's media
		MediaContent.musicList = MediaContentInterface.getMusicArrayList(app);
		MediaContent.MusicPosition = 0; // the top row: the last song
		MediaContent.deviceList.clear();
		MediaContent.flag_dlna = false;
		CallbackDlna.flag_dlna = false;
		MultiMediaFragment.music_push_type = true;
	}

	/**
	 * Starts the renderer and the DLNA stack, adds the renderer as the only device entry (setUp
	 * cleared the list) and sets CallbackDlna.flag_dlna, which setUp leaves false.
	 */
	private void tvOnTheLan() {
		tv = StandInRenderer.start("Living room TV");
		DlnaInterface.setCallfunc(new CallbackDlna());
		DlnaInterface.startProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA, app);
		MediaContent.ItemInfo item = new MediaContent.ItemInfo();
		item.id = tv.id;
		item.name = tv.name;
		MediaContent.deviceList.add(item);
		CallbackDlna.flag_dlna = true;
	}

	/**
	 * Idles the looper after setup so that work posted while the activity starts has run before
	 * the checks.
	 */
	private MusicPlayerAcitivity open() {
		MusicPlayerAcitivity a = Robolectric.buildActivity(MusicPlayerAcitivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String text(MusicPlayerAcitivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MediaPlayer player() {
		return players.get(players.size() - 1);
	}

	@Test
	public void songPlaysLocallyAndNextPreviousChangeIt() {
		MusicPlayerAcitivity a = open();
		assertEquals("Song C", text(a, R.id.song_text));
		assertTrue(player().isPlaying());
		// Song C's 220000 ms shows as 03:40.
		assertEquals("03:40", text(a, R.id.duration_text));

		a.findViewById(R.id.next_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Song B", text(a, R.id.song_text));
		// Next from Song C loads Song B, whose player reports its 200000 ms length.
		assertEquals(200000, player().getDuration());
		a.findViewById(R.id.previous_button).performClick();
		assertEquals("Song C", text(a, R.id.song_text));
		a.findViewById(R.id.pNp_button).performClick();
		assertTrue(!player().isPlaying());
	}

	@Test
	public void dragSeeksTheLocalSongWhenNotPushing() {
		MusicPlayerAcitivity a = open();
		// A 100 px drag to the right from the start of the song moves the local player to about
		// 11000 ms.
		drag(a, 40, 140);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11000, player().getCurrentPosition(), 100);
	}

	@Test
	public void eachDragStepsFromWhereTheSongIs() {
		MusicPlayerAcitivity a = open();
		drag(a, 200, 100, 50, 150); // left twice, past the start, then right: one step on from 0
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11000, player().getCurrentPosition(), 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the song plays on
		drag(a, 40, 140);
		shadowOf(Looper.getMainLooper()).idle();
		// After 10 s of play the song is near 21000 ms, and the same 100 px drag adds about 11000
		// again, hence 32000 with 1100 ms of leeway.
		assertEquals(32000, player().getCurrentPosition(), 1100);
	}

	/**
	 * Sends a down at the first x, one move for each further x at 100 ms steps, and an up at the
	 * last x, all at y 200, to the activity's own onTouchEvent rather than to a view.
	 */
	private void drag(MusicPlayerAcitivity a, float... xs) {
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
		for (int i = 1; i < xs.length; i++)
			a.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, xs[i], 200, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], 200, 0));
	}

	@Test
	public void aCallPausesOnlyWhatPlaysAndItsEndPlaysThatAgain() {
		MusicPlayerAcitivity a = open();
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(!player().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player().isPlaying());

		a.findViewById(R.id.pNp_button).performClick(); // paused by the user
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// A song the user paused stays paused after the call ends; only a pause made by the call
		// is undone.
		assertTrue(!player().isPlaying());
	}

	@Test
	public void turningThePhonePlaysTheSongOnceAndTheOldScreenHearsNoCall() {
		ActivityController<MusicPlayerAcitivity> c = Robolectric.buildActivity(MusicPlayerAcitivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MusicPlayerAcitivity old = c.get();
		MediaPlayer first = player();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player() != first && player().isPlaying());
		assertTrue(!first.isPlaying());
		shadowOf((TelephonyManager) old.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The old screen's play/pause button still shows music_pause_button after the ringing
		// state, which the test takes to mean the old screen ignored the call.
		assertEquals(R.xml.music_pause_button,
				shadowOf(old.findViewById(R.id.pNp_button).getBackground()).getCreatedFromResId());
	}

	@Test
	public void theHomeKeyLetsTheScreenSleep() {
		ActivityController<MusicPlayerAcitivity> c = Robolectric.buildActivity(MusicPlayerAcitivity.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The latest wake lock is held while the screen is resumed, let go on pause and stop (as
		// the Home key would cause), and held again after restart and resume.
		assertTrue(lock.isHeld());
		c.pause().stop();
		assertTrue(!lock.isHeld());
		c.restart().start().resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void aSongThatCannotBeOpenedShowsTheError() {
		// Setting the data source for the file at list index 2 throws an IOException, which the
		// activity is expected to report with an "Error" toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MediaContent.musicList.get(2).filePath),
				new IOException("unreadable"));
		open();
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWhilePushingStopsTheTvAndPlaysHere() {
		tvOnTheLan();
		MusicPlayerAcitivity a = open();
		a.findViewById(R.id.music_dlna_push_button).performClick();
		until(() -> "PLAYING".equals(tv.state()));
		// The back button ends the push: the renderer is stopped and the local player plays again.
		a.findViewById(R.id.music_back_button).performClick();
		until(() -> "STOPPED".equals(tv.state()));
		assertTrue(player().isPlaying());
	}

	@Test
	public void pushesTheSongToTheTvWhereControlsAndEndOfTrackFollow() {
		tvOnTheLan();
		MusicPlayerAcitivity a = open();
		View push = a.findViewById(R.id.music_dlna_push_button);
		assertEquals(View.VISIBLE, push.getVisibility());
		push.performClick();
		// The push sends Song C, the song on screen, and stops local play.
		until(() -> tv.uri() != null && tv.uri().endsWith("/Song_C.mp3"));
		assertTrue(!player().isPlaying());
		assertEquals("Playing on the TV: Song C", text(a, R.id.music_push_text));

		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// the volume report has reached the player once the next poll (position, 1 s later) is out
			int vol = tv.printout().indexOf("GetVolume 30");
			return vol >= 0 && tv.printout().subList(vol, tv.printout().size()).stream()
					.anyMatch(l -> l.startsWith("GetPositionInfo"));
		});
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// One volume-up key press raises the TV's volume from the reported 30 to 35.
		until(() -> tv.volume() == 35);
		drag(a, 40, 140);
		// The same 100 px drag as in the local test seeks the TV to at least 11000 ms.
		until(() -> tv.position() >= 11000);

		// Seeking to 219000, one second before the end of Song C's 220000 ms, lets the track
		// finish on the TV, after which the player pushes the next song, Song B.
		tv.seek(219000);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return tv.uri().endsWith("/Song_B.mp3");
		});
		assertEquals("Song B", text(a, R.id.song_text));

		// Next while pushing: the next song's length on the bar, which follows the TV's reports
		a.findViewById(R.id.next_button).performClick();
		until(() -> tv.uri().endsWith("/Song_A.mp3"));
		SeekBar bar = (SeekBar) a.findViewById(R.id.music_seekbar);
		// 180000 is Song A's length from setUp.
		assertEquals(180000, bar.getMax());
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return bar.getProgress() >= 2000;
		});

		push.performClick(); // back to local play
		until(() -> "STOPPED".equals(tv.state()));
		assertTrue(player().isPlaying());
	}
}
