package stubs.tv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the socket work of the HPP native libraries (libnetwork_disclient,
 * libhs_protocol_clientjni(_64k)): one-shot questions to a TV and the transport link with its
 * reader thread, which hands each TV line and a dropped link to the upcalls.
 */
final class HppLink {
	interface Upcalls {
		void line(String line);

		void dropped(String why);
	}

	private final Socket socket;
	private final PrintWriter out;
	private volatile boolean closing;

	private HppLink(Socket socket) throws IOException {
		this.socket = socket;
		this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
	}

	private static Socket connect(String ip) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(ip, StandInTv.port()), 2000);
		return socket;
	}

	/** Sends hello to the TV at ip and returns all it answers, or null when no TV answers. */
	static String ask(String ip, String hello) {
		try (Socket socket = connect(ip)) {
			socket.setSoTimeout(2000);
			HppLink link = new HppLink(socket);
			link.out.println(hello);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** Opens the transport ("HPP LINK kind") to the TV at ip; null when nothing answers. */
	static HppLink open(String ip, String kind, final Upcalls upcalls) {
		try {
			final HppLink link = new HppLink(connect(ip));
			link.out.println("HPP LINK " + kind);
			Thread reader = new Thread("HppLink-reader") {
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(link.socket.getInputStream(), "UTF-8"));
						for (String line; (line = in.readLine()) != null;) {
							upcalls.line(line);
						}
					} catch (IOException e) {
					}
					if (!link.closing) {
						upcalls.dropped("link to TV lost");
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
			return link;
		} catch (IOException e) {
			return null;
		}
	}

	boolean send(int type, String text) {
		out.println(type + "\t" + text);
		return !out.checkError();
	}

	void close() {
		closing = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
