// Stand-in for the native DLNA libraries labmdlna and protocol_jni behind
// com.zalmevik.multiscreen.dlna.DlnaInterface: the phone's DLNA control point and media server.
// startProtocol finds the renderers on the LAN (StandInRenderer's list and its alive/byebye
// notices) and serves pushed files over loopback HTTP (port from -Ddlna.media.port, 0 = any);
// postResource and setRenderStatus drive the renderer, and the answers come back through the
// upcalls DlnaInterface.RenderInfo and DlnaInterface.MsgPost, as the native code makes them.
package stubs.dlna;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalmevik.multiscreen.dlna.Callbackinterface;
import com.zalmevik.multiscreen.dlna.DeviceInfo;
import com.zalmevik.multiscreen.dlna.DlnaInterface;
import com.zalmevik.multiscreen.dlna.FileUtil;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces DlnaInterface's methods with Java. startProtocol opens a loopback HTTP server under
 * /media and subscribes to StandInRenderer's joins and leaves, so found holds the renderers seen;
 * each newly seen or departed one is reported through DlnaInterface.MsgPost. postResource marks a
 * path as shared, has the chosen renderer fetch it from that server and play it. setRenderStatus
 * maps each operation name to a renderer call and answers through DlnaInterface.RenderInfo. Only
 * protocol type 0 is handled, others return 1, and closeProtocol or reset clears the server, found
 * and the shared paths.
 */
@Implements(DlnaInterface.class)
public class ShadowDlnaInterface {

	/** The position the stack reports once the renderer has played a track to its end. */
	static final String END_OF_TRACK = "9993000";
	private static final String OWN_ID = "uuid:standin-phone-dms";
	private static final int PROTOCOL_DLNA = 0, RENDER = 1, SERVER_AND_RENDER = 2;
	private static final int MSG_ONLINE = 0, MSG_OFFLINE = 1, MSG_STATUS_OK = 11, MSG_STATUS_BAD = 12;

	private static HttpServer server;
	private static String packagePath;
	private static final Map<String, StandInRenderer> found = new LinkedHashMap<String, StandInRenderer>();
	private static final Set<String> shared = ConcurrentHashMap.newKeySet();

	private static final StandInRenderer.Listener ssdp = new StandInRenderer.Listener() {
		@Override
		public void alive(StandInRenderer r) {
			discovered(r);
		}

		@Override
		public void byebye(StandInRenderer r) {
			boolean known;
			synchronized (found) {
				known = found.remove(r.id) != null;
			}
			if (known)
				DlnaInterface.MsgPost(r.id, r.name, "127.0.0.1", "", "", "", MSG_OFFLINE);
		}
	};

	private static void discovered(StandInRenderer r) {
		synchronized (found) {
			if (found.put(r.id, r) != null)
				return;
		}
		DlnaInterface.MsgPost(r.id, r.name, "127.0.0.1", "", "", "", MSG_ONLINE);
	}

	/**
	 * As the Java does it, but the package folder is the sandbox's data folder instead of the
	 * device's /data/data path, which does not exist on the host.
	 */
	@Implementation
	public static int startProtocol(Callbackinterface.ProtocolType protocoltype, Context context) {
		String dataDir = context.getApplicationInfo().dataDir;
		setPackagePathName(dataDir);
		FileUtil.Fileinit(context, dataDir + "/MediaServer/");
		return startProtocol(protocoltype.ordinal());
	}

	@Implementation
	protected static synchronized int startProtocol(int protocoltype) {
		if (protocoltype != PROTOCOL_DLNA)
			return 1;
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1",
						Integer.getInteger("dlna.media.port", 0)), 0);
			} catch (Exception e) {
				System.out.println("dlna: media server: " + e);
				DlnaInterface.MsgPost("", "", "", "", "", "", MSG_STATUS_BAD);
				return 1;
			}
			server.createContext("/media", ShadowDlnaInterface::serve);
			server.start();
			StandInRenderer.listen(ssdp);
		}
		DlnaInterface.MsgPost(OWN_ID, "", "", "", "", "", MSG_STATUS_OK);
		for (StandInRenderer r : StandInRenderer.search())
			discovered(r);
		return 0;
	}

	@Implementation
	protected static synchronized int closeProtocol(int protocoltype) {
		if (protocoltype != PROTOCOL_DLNA)
			return 1;
		StandInRenderer.unlisten(ssdp);
		if (server != null)
			server.stop(0);
		server = null;
		synchronized (found) {
			found.clear();
		}
		shared.clear();
		return 0;
	}

	@Implementation
	protected static int setPackagePathName(String path) {
		packagePath = path;
		return 0;
	}

	@Implementation
	protected static DeviceInfo getOwnDevice() {
		if (server == null)
			return new DeviceInfo("null", "null", "", "", "", "", "", "");
		return new DeviceInfo(OWN_ID, "Phone media server",
				"127.0.0.1:" + server.getAddress().getPort(), "", "", "", "", "");
	}

	private static List<StandInRenderer> renderers(int devicetype) {
		synchronized (found) {
			if (devicetype == RENDER || devicetype == SERVER_AND_RENDER)
				return new ArrayList<StandInRenderer>(found.values());
		}
		return new ArrayList<StandInRenderer>();
	}

	@Implementation
	protected static int getLanDeviceNum(int devicetype) {
		return renderers(devicetype).size();
	}

	@Implementation
	protected static DeviceInfo[] getLanDeviceList(int devicetype) {
		List<StandInRenderer> list = renderers(devicetype);
		DeviceInfo[] out = new DeviceInfo[list.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = new DeviceInfo(list.get(i).id, list.get(i).name, "127.0.0.1", "", "", "", "",
					"AVTransport,RenderingControl");
		return out;
	}

	private static StandInRenderer target(String devid) {
		synchronized (found) {
			return devid == null ? null : found.get(devid);
		}
	}

	/**
	 * Shares the file at pOnwerIp (the path) on the media server, has the renderer pResName load it
	 * and play it, and reports DLNA_STATUS. 1 when the stack is down, the renderer unknown or the
	 * file can't be loaded.
	 */
	@Implementation
	protected static int postResource(String pRestype, String pResName, String pResUrl, String pTagin,
			String pOnwerName, String pOnwerIp, int pOnwerPort, String pDuration, String pMediaFormat,
			long pTotolSize) {
		StandInRenderer r = target(pResName);
		HttpServer s = server;
		if (s == null || r == null || pOnwerIp == null)
			return 1;
		String url;
		try {
			url = new URI("http", null, "127.0.0.1", s.getAddress().getPort(), "/media" + pOnwerIp, null,
					null).toASCIIString();
		} catch (Exception e) {
			return 1;
		}
		shared.add(pOnwerIp);
		if (!r.setUri(url, LocalMedia.duration(pOnwerIp)))
			return 1;
		r.play();
		DlnaInterface.RenderInfo(r.id, "dlna", "DLNA_STATUS", r.state());
		return 0;
	}

	@Implementation
	protected static int setRenderStatus(String devid, String op_class, String op_type, String op_para,
			String reserve1, String reserve2, String reserve3) {
		StandInRenderer r = target(devid);
		if (r == null || op_type == null)
			return 1;
		String type, answer;
		try {
			switch (op_type) {
			case "DLNA_PLAY":
				r.play();
				type = "DLNA_STATUS"; answer = r.state();
				break;
			case "DLNA_PAUSE":
				r.pause();
				type = "DLNA_STATUS"; answer = r.state();
				break;
			case "DLNA_STOP":
				r.stop();
				type = "DLNA_STATUS"; answer = r.state();
				break;
			case "DLNA_SEEK":
				r.seek(Long.parseLong(new JSONObject(op_para).getString("target")));
				return 0;
			case "DLNA_GET_CurPos": {
				long p = r.getPositionInfo();
				type = "DLNA_CURPOS";
				answer = "{\"target\":\"" + (r.ended() ? END_OF_TRACK : String.valueOf(p)) + "\"}";
				break;
			}
			case "DLNA_GET_Duration":
				type = "DLNA_Duration"; answer = "{\"target\":\"" + r.getMediaDuration() + "\"}";
				break;
			case "DLNA_SET_VOLE":
				r.setVolume(Integer.parseInt(op_para.trim()));
				type = "DLNA_VOLE"; answer = String.valueOf(r.volume());
				break;
			case "DLNA_GET_VOLE":
				type = "DLNA_VOLE"; answer = String.valueOf(r.getVolume());
				break;
			case "DLNA_SET_MUTE":
				r.setMute("1".equals(op_para.trim()));
				type = "DLNA_MUTE"; answer = r.mute() ? "1" : "0";
				break;
			case "DLNA_GET_MUTE":
				type = "DLNA_MUTE"; answer = r.getMute() ? "1" : "0";
				break;
			default:
				return 1;
			}
		} catch (Exception e) {
			System.out.println("dlna: bad " + op_type + " " + op_para + ": " + e);
			return 1;
		}
		DlnaInterface.RenderInfo(r.id, op_class, type, answer);
		return 0;
	}

	/** The media server: GET /media/<path> of a shared file. */
	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring("/media".length());
			File f = new File(path);
			// Only paths passed to postResource are served; any other path, or one that is no
			// longer a regular file, gets 404 with no body.
			if (!shared.contains(path) || !f.isFile()) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(f.getName());
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			ex.sendResponseHeaders(200, f.length());
			try (InputStream in = new FileInputStream(f); OutputStream out = ex.getResponseBody()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			}
		} catch (Exception e) {
			System.out.println("dlna: media server: " + e);
		} finally {
			ex.close();
		}
	}

	/** Closes the stack and switches the renderers off (between tests). */
	public static void reset() {
		closeProtocol(PROTOCOL_DLNA);
		StandInRenderer.stopAll();
		packagePath = null;
	}
}
