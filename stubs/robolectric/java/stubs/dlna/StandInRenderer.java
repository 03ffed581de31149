// Stand-in for the TV's DLNA media renderer (its AVTransport and RenderingControl services).
// It is "on the LAN" while started: the DlnaInterface shadow (the phone's DLNA stack) finds it
// through the in-process list below, tells it the URL of a pushed file, and the renderer fetches
// that file over loopback HTTP. It keeps the pushed file, the transport state, a position clock
// (SystemClock, so it moves with the looper clock), the duration, volume and mute, and prints each
// command it gets as "TV> dlna ...".
package stubs.dlna;

import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInRenderer {

	/** Hears renderers joining and leaving the LAN (the SSDP alive / byebye notices). */
	public interface Listener {
		void alive(StandInRenderer renderer);

		void byebye(StandInRenderer renderer);
	}

	private static final List<StandInRenderer> lan = new CopyOnWriteArrayList<StandInRenderer>();
	private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private static int counter = 0;

	public final String id;
	public final String name;

	private String uri;
	private String contentType;
	private long contentLength;
	private String state = "NO_MEDIA_PRESENT";
	private long duration;
	private long basePosition;
	private long startedAt;
	private int volume = 30;
	private boolean mute;

	private StandInRenderer(String name) {
		this.id = "uuid:standin-renderer-" + (++counter);
		this.name = name;
	}

	/** Switches a renderer on: it joins the LAN and announces itself. */
	public static StandInRenderer start(String name) {
		StandInRenderer r = new StandInRenderer(name);
		lan.add(r);
		print(r, "on the LAN as " + r.id);
		for (Listener l : listeners)
			l.alive(r);
		return r;
	}

	/** Switches this renderer off: it leaves the LAN and says goodbye. */
	public void shutdown() {
		if (lan.remove(this)) {
			print(this, "off the LAN");
			for (Listener l : listeners)
				l.byebye(this);
		}
	}

	/** The renderers now on the LAN (an M-SEARCH answer). */
	public static List<StandInRenderer> search() {
		return new ArrayList<StandInRenderer>(lan);
	}

	public static StandInRenderer find(String id) {
		for (StandInRenderer r : lan)
			if (r.id.equals(id))
				return r;
		return null;
	}

	public static void listen(Listener l) {
		listeners.add(l);
	}

	public static void unlisten(Listener l) {
		listeners.remove(l);
	}

	/** Switches every renderer off (between tests). */
	public static void stopAll() {
		listeners.clear();
		lan.clear();
	}

	private final List<String> printout = new CopyOnWriteArrayList<String>();

	private static void print(StandInRenderer r, String what) {
		r.printout.add(what);
		System.out.println("TV> dlna [" + r.name + "] " + what);
	}

	/** What this renderer has printed, in order. */
	public List<String> printout() {
		return printout;
	}

	// AVTransport

	/**
	 * SetAVTransportURI: fetches the file at uri; durationMs comes with the item's metadata.
	 * Returns false when the file can't be fetched.
	 */
	public synchronized boolean setUri(String uri, long durationMs) {
		print(this, "SetAVTransportURI " + uri);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
			if (c.getResponseCode() != 200) {
				print(this, "cannot fetch: HTTP " + c.getResponseCode());
				return false;
			}
			long n = 0;
			byte[] buf = new byte[8192];
			InputStream in = c.getInputStream();
			for (int k; (k = in.read(buf)) > 0;)
				n += k;
			in.close();
			this.uri = uri;
			contentType = c.getContentType();
			contentLength = n;
			duration = durationMs;
			basePosition = 0;
			state = "STOPPED";
			print(this, "loaded " + contentType + ", " + n + " bytes, duration " + durationMs + " ms");
			return true;
		} catch (Exception e) {
			print(this, "cannot fetch: " + e);
			return false;
		}
	}

	public synchronized void play() {
		print(this, "Play");
		if (uri == null)
			return;
		if (position() >= duration && duration > 0)
			basePosition = 0;
		startedAt = SystemClock.uptimeMillis();
		state = "PLAYING";
		print(this, "playing " + uri);
	}

	public synchronized void pause() {
		print(this, "Pause");
		if ("PLAYING".equals(state)) {
			basePosition = position();
			state = "PAUSED_PLAYBACK";
		}
	}

	public synchronized void stop() {
		print(this, "Stop");
		if (uri != null) {
			basePosition = 0;
			state = "STOPPED";
		}
	}

	public synchronized void seek(long ms) {
		print(this, "Seek REL_TIME " + ms);
		if (uri == null)
			return;
		basePosition = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
		startedAt = SystemClock.uptimeMillis();
	}

	/** The transport state; playing reaches STOPPED at the end of the track. */
	public synchronized String state() {
		position();
		return state;
	}

	/** True once the track has played to its end. */
	public synchronized boolean ended() {
		return uri != null && duration > 0 && position() >= duration;
	}

	/** GetPositionInfo RelTime in ms. */
	public synchronized long position() {
		if (!"PLAYING".equals(state))
			return basePosition;
		long p = basePosition + SystemClock.uptimeMillis() - startedAt;
		if (duration > 0 && p >= duration) {
			// the track ran out: the transport stops at the end
			basePosition = duration;
			state = "STOPPED";
			return duration;
		}
		// a photo has no duration: it stays on screen
		return duration > 0 ? p : 0;
	}

	public synchronized long duration() {
		return duration;
	}

	/** GetPositionInfo as asked over the network: printed. */
	public synchronized long getPositionInfo() {
		long p = position();
		print(this, "GetPositionInfo " + p + " of " + duration + " (" + state + ")");
		return p;
	}

	/** GetMediaInfo: the duration, printed. */
	public synchronized long getMediaDuration() {
		print(this, "GetMediaInfo duration " + duration);
		return duration;
	}

	public synchronized String uri() {
		return uri;
	}

	public synchronized String contentType() {
		return contentType;
	}

	public synchronized long contentLength() {
		return contentLength;
	}

	// RenderingControl

	public synchronized void setVolume(int v) {
		print(this, "SetVolume " + v);
		volume = Math.max(0, Math.min(100, v));
	}

	public synchronized int volume() {
		return volume;
	}

	public synchronized int getVolume() {
		print(this, "GetVolume " + volume);
		return volume;
	}

	public synchronized void setMute(boolean m) {
		print(this, "SetMute " + m);
		mute = m;
	}

	public synchronized boolean mute() {
		return mute;
	}

	public synchronized boolean getMute() {
		print(this, "GetMute " + mute);
		return mute;
	}
}
