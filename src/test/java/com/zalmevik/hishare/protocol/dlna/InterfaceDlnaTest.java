/*
 * Exercises the DLNA layer against StandInRenderer instances. CallbackDlna and InterfaceDlna post
 * their results to one main-looper handler, which keeps copies of the messages in ui. Setup resets
 * the DLNA state and the media lists, starts one renderer, starts the protocol with a CallbackDlna
 * callback and selects that renderer as the push target. Tests push a local file from
 * MediaContent's lists, send play, pause, seek and volume commands, and then check both the
 * messages that come back and what the renderer recorded. Renderer work happens on other threads,
 * so waitFor and await poll with real sleeps while idling the looper.
 */
package com.zalmevik.hishare.protocol.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DeviceInfo;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.dlna.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.dlna.LocalMedia;
import stubs.dlna.ShadowDlnaInterface;
import stubs.dlna.StandInRenderer;

/** DLNA start, renderer discovery, pushing to the stand-in TV's renderer and its reports. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceDlnaTest {

	private final List<Message> ui = new ArrayList<Message>();
	private Application app;
	private StandInRenderer tv;

	@Before
	public void setUp() {
		ShadowDlnaInterface.reset();
		app = RuntimeEnvironment.getApplication();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// once handleMessage returns.
				ui.add(Message.obtain(msg));
			}
		};
		CallbackDlna.setHandler(h);
		InterfaceDlna.setHandler(h);
		// Cleared so that startFindsRenderersAsTheyComeAndGo can only pass if startProtocol sets
		// the flag again.
		CallbackDlna.flag_protocol_state = false;
		// Fresh lists for every test, since each push addresses its item by index 0.
		MediaContent.musicList = new ArrayList<MediaContent.MusicInfo>();
		MediaContent.videoList = new ArrayList<MediaContent.VideoInfo>();
		MediaContent.imageList = new ArrayList<MediaContent.ImageInfo>();
		tv = StandInRenderer.start("Living room TV");
		// as VService does on message 31
		DlnaInterface.setCallfunc(new CallbackDlna());
		DlnaInterface.startProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA, app);
		// Pushes go to the renderer whose id is in devID.
		MediaContent.devID = tv.id;
	}

	@Test
	public void startFindsRenderersAsTheyComeAndGo() {
		assertTrue(CallbackDlna.flag_protocol_state);
		DeviceInfo[] list = DlnaInterface.get_lan_device_list(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER);
		assertEquals(1, list.length);
		assertEquals(tv.id, list[0].dev_id);
		assertEquals("Living room TV", list[0].dev_name);
		// The online report for the first renderer has to reach the UI handler.
		waitFor(CallbackDlna.MSG_INFO_ONLINE);

		StandInRenderer bedroom = StandInRenderer.start("Bedroom TV");
		assertEquals(2, DlnaInterface.get_lan_device_num(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER));
		// Shutting the second renderer down produces an offline message, and the count drops back
		// to one.
		bedroom.shutdown();
		waitFor(CallbackDlna.MSG_INFO_OFFLINE);
		assertEquals(1, DlnaInterface.get_lan_device_num(Callbackinterface.DeviceType.DLNA_DEVICE_TYPE_RENDER));
		// After closeProtocol, the own device's id reads as the string "null".
		assertEquals("null", closedOwnDevice());
	}

	@Test
	public void mediaServerFolderWithoutTrailingSlashIsMade() {
		File folder = new File(app.getCacheDir(), "dlna/MediaServer");
		// Fileinit returns 0 for a path with no trailing slash and creates the folder.
		assertEquals(0, FileUtil.Fileinit(app, folder.getPath()));
		assertTrue(folder.isDirectory());
	}

	private String closedOwnDevice() {
		DlnaInterface.closeProtocol(Callbackinterface.ProtocolType.PROTOCOL_DLNA);
		return DlnaInterface.getOwnDevice().dev_id;
	}

	@Test
	public void pushedSongPlaysOnTheTvAndPauseSeekVolumeReachIt() throws Exception {
		// LocalMedia.add registers the file's playing time, which reaches the renderer as its
		// duration: 180000 ms here.
		MediaContent.musicList.add(music(file("song.mp3", 3000), 180000));
		InterfaceDlna.pushMusic(0, app);
		waitFor(CallbackDlna.PLAYING);
		assertTrue(tv.uri().endsWith("/song.mp3"));
		// 3000 is the byte count written by file(), so the renderer saw the whole file's length.
		assertEquals(3000, tv.contentLength());
		assertEquals(180000, tv.duration());

		Button button = new Button(app);
		InterfaceDlna.Protocol_Pause(button);
		waitFor(CallbackDlna.PAUSED_PLAYBACK);
		InterfaceDlna.Protocol_SetSeek(60000);
		// No message is awaited for a seek, so the test polls the renderer until its position is
		// 60000 ms.
		await(() -> tv.position() == 60000);
		InterfaceDlna.Protocol_SetVole(45);
		// The volume report carries its value as a string in obj.
		assertEquals("45", waitFor(CallbackDlna.DLNA_VOL).obj);
		assertEquals(45, tv.volume());
		InterfaceDlna.Protocol_Play(button);
		waitFor(CallbackDlna.PLAYING);
		assertEquals("PLAYING", tv.state());
	}

	@Test
	public void pushedVideoAndPhotoShowOnTheTv() throws Exception {
		MediaContent.VideoInfo v = new MediaContent.VideoInfo();
		v.filePath = file("clip.mp4", 5000);
		LocalMedia.add(v.filePath, 90000);
		MediaContent.videoList.add(v);
		InterfaceDlna.pushVideo(0, app);
		waitFor(CallbackDlna.PLAYING);
		// For clip.mp4 the renderer receives video/mp4 and the 90000 ms registered with
		// LocalMedia.
		assertEquals("video/mp4", tv.contentType());
		assertEquals(90000, tv.duration());

		MediaContent.ImageInfo i = new MediaContent.ImageInfo();
		i.filePath = file("photo.jpg", 700);
		MediaContent.imageList.add(i);
		InterfaceDlna.pushImage(0, app);
		// No message is awaited for the image push either, so the test polls the renderer's
		// content type.
		await(() -> "image/jpeg".equals(tv.contentType()));
		assertTrue(tv.uri().endsWith("/photo.jpg"));
	}

	@Test
	public void failedPushShowsTheToast() {
		MediaContent.MusicInfo m = new MediaContent.MusicInfo();
		// The path names a file that was never written, so the push fails.
		m.filePath = new File(app.getCacheDir(), "gone.mp3").getPath();
		MediaContent.musicList.add(m);
		InterfaceDlna.pushMusic(0, app);
		// The toast is posted to the main looper, so each poll idles the looper before looking.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowToast.getTextOfLatestToast() != null;
		});
		assertEquals("Push failed", ShadowToast.getTextOfLatestToast());
		// The renderer never received a URI.
		assertEquals(null, tv.uri());
	}

	@Test
	public void rendererReportsBecomeThePlayersMessages() throws Exception {
		MediaContent.musicList.add(music(file("song.mp3", 100), 200000));
		InterfaceDlna.pushMusic(0, app);
		waitFor(CallbackDlna.PLAYING);
		// Five seconds of looper time after PLAYING give a position report of 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		InterfaceDlna.Protocol_GetCurPos();
		assertEquals("5000", waitFor(CallbackDlna.DLNA_CURPOS).obj);
		InterfaceDlna.Protocol_GetVole();
		// 30 is the renderer's volume, since nothing in this test has set it.
		assertEquals("30", waitFor(CallbackDlna.DLNA_VOL).obj);
		InterfaceDlna.Protocol_GetDuration();
		assertEquals("200000", waitFor(CallbackDlna.DLNA_Duration).obj);
		InterfaceDlna.Protocol_Stop();
		waitFor(CallbackDlna.STOPPED);

		// played to the end: the stack reports the end-of-track position
		InterfaceDlna.Protocol_SetSeek(199000);
		// Seeking to 199000 ms of the 200000 ms track and then playing for two seconds runs past
		// the end, and the reported position is 9993000.
		InterfaceDlna.Protocol_Play(new Button(app));
		waitFor(CallbackDlna.PLAYING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		InterfaceDlna.Protocol_GetCurPos();
		assertEquals("9993000", waitFor(CallbackDlna.DLNA_CURPOS).obj);
	}

	/**
	 * Registers the file's duration with LocalMedia and wraps its path in a MusicInfo for
	 * musicList.
	 */
	private MediaContent.MusicInfo music(String path, int ms) {
		LocalMedia.add(path, ms);
		MediaContent.MusicInfo m = new MediaContent.MusicInfo();
		m.filePath = path;
		return m;
	}

	/**
	 * Writes size zero bytes to a file in the cache folder and returns its path; size becomes the
	 * content length the renderer sees.
	 */
	private String file(String name, int size) throws Exception {
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[size]);
		}
		return f.getPath();
	}

	/** Runs the main looper until the UI handler gets a message what, and hands it out. */
	private Message waitFor(int what) {
		// A one-slot array, so the lambda can hand the message out.
		Message[] found = new Message[1];
		await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			// The last matching message wins, and every matching message is removed, so a later
			// waitFor for the same code needs a new one.
			for (Message m : ui)
				if (m.what == what)
					found[0] = m;
			ui.removeIf(m -> m.what == what);
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Polls done every 10 ms of real time and fails with "timed out" once five seconds have
	 * passed; done may also idle the looper.
	 */
	private static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
