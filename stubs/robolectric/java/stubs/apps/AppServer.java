// Stand-in for the app-list server behind http://apps.example/nettv/multiscreens/api/: the list
// JSON menu/JsonClass reads (hishare.php?action=hot), the apps' icons (PNG) and APK files (apks/).
// Listens on 127.0.0.1 only, port from -Dapps.server.port (default 80, the port the app's URL
// implies); stubs/hosts points apps.example at 127.0.0.1. -Dapps.server.chunkDelayMs slows the
// APK transfers (a pause per 8 KB) so that a download can be watched, paused and resumed.
package stubs.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class AppServer {
	public static final String PORT_PROPERTY = "apps.server.port";
	public static final String DELAY_PROPERTY = "apps.server.chunkDelayMs";
	public static final String HOST = "apps.example";
	public static final String API = "/nettv/multiscreens/api/";
	public static final String LIST_PATH = API + "hishare.php";
	private static final int CHUNK = 8 * 1024;

	/** The catalogue: package, launch class, names (zh-CN, en, zh-TW), subtitles, version, file, size, icon colour. */
	private static final Object[][] APPS = {
		{ "com.zalmevik.apps.tvshow", "com.zalmevik.apps.tvshow.MainActivity",
			"\u7535\u89c6\u6c47", "TV Show", "\u96fb\u8996\u532f",
			"\u65b0\u7684\u770b\u7535\u89c6\u65b9\u5f0f", "\u65b0\u7684\u770b\u96fb\u8996\u65b9\u5f0f", "New way to watch TV",
			30010012, "3.01.012", "TvShow", 180000, 0x1565C0 },
		{ "com.zalmevik.apps.mindcontrol", "",
			"\u968f\u5fc3\u63a7", "Watch TV", "\u96a8\u5fc3\u63a7",
			"\u65b0\u7684\u64cd\u63a7\u65b9\u5f0f", "\u65b0\u7684\u64cd\u63a7\u65b9\u5f0f", "The new control methods",
			4, "4.0", "MindControl", 240000, 0xC62828 },
		{ "com.zalmevik.apps.voice", "com.zalmevik.apps.voice.VoiceActivity",
			"\u8bed\u97f3\u52a9\u624b", "Voice Assistant", "\u8a9e\u97f3\u52a9\u624b",
			"\u79fb\u52a8\u7248\u8bed\u97f3\u52a9\u624b", "\u79fb\u52d5\u7248\u8a9e\u97f3\u52a9\u624b", "Mobile voice assistant",
			10000005, "1.00.005", "VoiceAssistant", 120000, 0x6A1B9A },
		{ "com.zalmevik.apps.goodwatch", "com.zalmevik.apps.goodwatch.HomeActivity",
			"\u805a\u597d\u770b", "Good Watch", "\u805a\u597d\u770b",
			"\u7535\u89c6\u5185\u5bb9\u63a8\u8350", "\u96fb\u8996\u5167\u5bb9\u63a8\u85a6", "What to watch on TV",
			20000001, "2.00.001", "GoodWatch", 150000, 0x2E7D32 },
		{ "com.zalmevik.apps.videohub", "",
			"\u89c6\u9891\u6c47", "Video Hub", "\u8996\u983b\u532f",
			"\u624b\u673a\u4e0a\u7684\u89c6\u9891", "\u624b\u6a5f\u4e0a\u7684\u8996\u983b", "Videos on your phone",
			100, "1.0.0", "VideoHub", 90000, 0xF9A825 },
	};

	private static HttpServer sServer;
	private static ExecutorService sExecutor;
	private static volatile String sListOverride;
	private static boolean sListHeld;
	private static volatile java.io.File sApkFile;

	/** Starts the server (once); returns its port. */
	public static synchronized int start() throws IOException {
		if (sServer == null) {
			int port = Integer.getInteger(PORT_PROPERTY, 80);
			HttpServer server = bind(port);
			server.createContext(API, new Handler());
			sExecutor = Executors.newCachedThreadPool();
			server.setExecutor(sExecutor);
			server.start();
			sServer = server;
			System.out.println("AppServer: listening on 127.0.0.1:" + server.getAddress().getPort());
		}
		return sServer.getAddress().getPort();
	}

	/** Binds the port, waiting up to 60 s while another run on this machine holds it. */
	private static HttpServer bind(int port) throws IOException {
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			} catch (BindException e) {
				if (i == 300) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sExecutor.shutdownNow();
			sServer = null;
			System.out.println("AppServer: stopped");
		}
	}

	/** Serves body as the list instead of the catalogue (null: the catalogue again). */
	public static void serveList(String body) {
		sListOverride = body;
	}

	/** While held, list requests wait (at most 15 s), as a slow server's would; false answers them. */
	public static synchronized void holdList(boolean held) {
		sListHeld = held;
		AppServer.class.notifyAll();
	}

	private static synchronized void awaitList() throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (sListHeld && System.currentTimeMillis() < end) {
			AppServer.class.wait(100);
		}
	}

	/** Serves file as apks/ and its name, e.g. the app's own update package (null: none). */
	public static void serveApk(java.io.File file) {
		sApkFile = file;
	}

	/** The URL base the app reaches this server by. */
	public static String base() {
		int port = sServer != null ? sServer.getAddress().getPort() : Integer.getInteger(PORT_PROPERTY, 80);
		return "http://" + HOST + (port == 80 ? "" : ":" + port);
	}

	/** The catalogue in the shape JsonClass reads: {"status":"ok","content":{"apps":[...],...}}. */
	public static String listJson() {
		StringBuilder apps = new StringBuilder();
		for (int i = 0; i < APPS.length; i++) {
			Object[] a = APPS[i];
			String file = base() + API + "apks/" + a[10];
			apps.append(i == 0 ? "" : ",").append("{")
					.append("\"id\":").append(i)
					.append(",\"pname\":").append(quote(a[0]))
					.append(",\"package_class\":").append(quote(a[1]))
					.append(",\"aname\":").append(quote(a[2]))
					.append(",\"aname_simplified_ch\":").append(quote(a[2]))
					.append(",\"aname_eng\":").append(quote(a[3]))
					.append(",\"aname_traditional_ch\":").append(quote(a[4]))
					.append(",\"subtitle_simplified\":").append(quote(a[5]))
					.append(",\"subtitle_traditional\":").append(quote(a[6]))
					.append(",\"subtitle_eng\":").append(quote(a[7]))
					.append(",\"pclass\":0,\"down_times\":").append(100 + 10 * i)
					.append(",\"prevlink\":").append(quote(file + ".png"))
					.append(",\"vcode\":").append(a[8])
					.append(",\"vname\":").append(quote(a[9]))
					.append(",\"size\":").append(a[11])
					.append(",\"link\":").append(quote(file + ".apk"))
					.append("}");
		}
		return "{\"status\":\"ok\",\"content\":{\"apps\":[" + apps + "],\"page\":1,\"total\":" + APPS.length + "}}";
	}

	private static String quote(Object s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Object[] app(String file) {
		for (Object[] a : APPS) {
			if (file.equals(a[10])) {
				return a;
			}
		}
		return null;
	}

	/** An APK's bytes: its size from the catalogue, content from a seed of its name. */
	static byte[] apk(Object[] a) {
		byte[] data = new byte[(Integer) a[11]];
		// Only the first two bytes match a ZIP signature and the rest is seeded noise, so unlike a
		// real APK this is no valid archive and can't be installed; String.hashCode is fixed, so
		// the same name gives the same bytes on every run.
		new Random(a[10].hashCode()).nextBytes(data);
		data[0] = 'P';
		data[1] = 'K';
		return data;
	}

	/** A 48x48 PNG of the app's colour. */
	static byte[] icon(Object[] a) throws IOException {
		int rgb = (Integer) a[12];
		int size = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < size; y++) {
			z.write(0);
			for (int x = 0; x < size; x++) {
				z.write(rgb >> 16);
				z.write(rgb >> 8);
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = ex.getRequestURI().getPath();
			System.out.println("AppServer: " + ex.getRequestMethod() + " " + ex.getRequestURI());
			try {
				if (path.equals(LIST_PATH)) {
					awaitList();
					String body = sListOverride != null ? sListOverride : listJson();
					send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
					return;
				}
				String name = path.startsWith(API + "apks/") ? path.substring((API + "apks/").length()) : "";
				int dot = name.lastIndexOf('.');
				Object[] a = dot > 0 ? app(name.substring(0, dot)) : null;
				java.io.File file = sApkFile;
				if (file != null && name.equals(file.getName())) {
					sendApk(ex, java.nio.file.Files.readAllBytes(file.toPath()));
				} else if (a != null && name.endsWith(".png")) {
					send(ex, 200, "image/png", icon(a));
				} else if (a != null && name.endsWith(".apk")) {
					sendApk(ex, apk(a));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				ex.close();
			}
		}

		private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}

		/** Whole file, or from the offset of a "Range: bytes=N-" request (206). */
		private void sendApk(HttpExchange ex, byte[] data) throws IOException {
			int from = 0;
			String range = ex.getRequestHeaders().getFirst("Range");
			// Only the open-ended form bytes=N- is honoured; bytes=N-M, a suffix or several ranges
			// are ignored and the whole file goes out with 200, which HTTP allows. bytes=0- also
			// gets 200, since from stays 0.
			if (range != null && range.matches("bytes=\\d+-")) {
				from = Integer.parseInt(range.substring(6, range.length() - 1));
				if (from >= data.length) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
					ex.sendResponseHeaders(416, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			}
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
			long delay = Long.getLong(DELAY_PROPERTY, 0L);
			OutputStream out = ex.getResponseBody();
			try {
				for (int off = from; off < data.length; off += CHUNK) {
					out.write(data, off, Math.min(CHUNK, data.length - off));
					out.flush();
					if (delay > 0) {
						Thread.sleep(delay);
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (IOException e) {
				System.out.println("AppServer: transfer cut: " + e.getMessage());
			}
			out.close();
		}
	}
}
