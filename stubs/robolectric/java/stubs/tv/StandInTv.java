package stubs.tv;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV (a device on the LAN), listening on 127.0.0.1 at the port of the system
 * property standin.tv.port (default 47800). Each connection starts with one line naming what it
 * wants:
 * "HPP SEARCH" (answers the HPP discovery record), "HPP VERSION" (the server version, "SVN" in it
 * for a 64K TV), "HPP LINK 1K" / "HPP LINK 64K" (the HPP transport: lines "type\ttext" in,
 * reply lines "COMMAND$value" out), "IGRS FRIENDS" (answers "tv\tserviceName\tnickName") and
 * "IGRS LINK" (lines "CMD class value", "IQ namespace payload", "PLAY type cid$gid" in, reply
 * lines "class value" out). It keeps the state the replies need (edit-box text, ability, TV state)
 * and prints every command it receives ("TV> ...").
 */
public final class StandInTv {
	public static final String HOST = "127.0.0.1";
	public static final String NAME = "StandInTV";

	private static ServerSocket server;
	private static Thread accept;
	private static final List<Socket> sessions = new ArrayList<Socket>();
	private static final List<String> received = new ArrayList<String>();
	private static volatile boolean is64K = false;
	private static volatile String ability = "1102";
	private static volatile String tvState = "{\"source\":\"TV\",\"channel\":\"1\",\"volume\":20}";
	private static volatile String editText = "";

	private StandInTv() {
	}

	public static int port() {
		return Integer.getInteger("standin.tv.port", 47800);
	}

	/**
	 * Starts the TV once (later calls leave it running) and shows the IGRS base service app as
	 * running to the current Robolectric application.
	 */
	public static synchronized void start() {
		if (server == null) {
			try {
				server = new ServerSocket();
				server.setReuseAddress(true);
				server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port()));
			} catch (IOException e) {
				throw new IllegalStateException("stand-in TV cannot listen on " + HOST + ":" + port(), e);
			}
			final ServerSocket s = server;
			accept = new Thread("StandInTv") {
				public void run() {
					try {
						while (true) {
							Socket c = s.accept();
							if (s.isClosed()) {
								c.close();
								return;
							}
							serve(c);
						}
					} catch (IOException e) {
						// closed by stop()
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		}
		registerIgrsService();
	}

	/** Stops listening (a connection that races the close gets no answer) and drops the open links. */
	public static synchronized void stop() {
		if (server != null) {
			try {
				server.close();
				accept.join(2000);
			} catch (Exception e) {
			}
			server = null;
		}
		synchronized (sessions) {
			for (Socket s : sessions) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			sessions.clear();
		}
	}

	/** What the TV received so far, each entry "via command", e.g. "HPP KEY_OK", "IGRS REL_000a_fffb". */
	public static List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public static void clearReceived() {
		synchronized (received) {
			received.clear();
		}
	}

	public static void set64K(boolean value) {
		is64K = value;
	}

	/** Ability as GET_TV_ABILITY answers it: input, voice and convergence flags, then the remote type. */
	public static void setAbility(String value) {
		ability = value;
	}

	public static void setTvState(String json) {
		tvState = json;
	}

	public static void setEditText(String text) {
		editText = text;
	}

	public static String getEditText() {
		return editText;
	}

	private static void registerIgrsService() {
		if (RuntimeEnvironment.getApplication() == null) {
			return;
		}
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>(am.getRunningServices(Integer.MAX_VALUE));
		for (ActivityManager.RunningServiceInfo info : services) {
			if ("com.igrs.base.ProviderRemoteService".equals(info.service.getClassName())) {
				return;
			}
		}
		ActivityManager.RunningServiceInfo igrs = new ActivityManager.RunningServiceInfo();
		igrs.service = new ComponentName("com.igrs.base", "com.igrs.base.ProviderRemoteService");
		igrs.process = "com.igrs.base";
		igrs.started = true;
		services.add(igrs);
		Shadows.shadowOf(am).setServices(services);
	}

	private static void record(String entry) {
		System.out.println("TV> " + entry);
		synchronized (received) {
			received.add(entry);
		}
	}

	private static void serve(final Socket socket) {
		Thread t = new Thread("StandInTv-session") {
			public void run() {
				synchronized (sessions) {
					sessions.add(socket);
				}
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
					String hello = in.readLine();
					if (hello == null) {
						return;
					}
					record(hello);
					if (hello.equals("HPP SEARCH")) {
						out.print(discoveryRecord());
					} else if (hello.equals("HPP VERSION")) {
						out.print(is64K ? "SVN 64K r2048" : "V1.0.0");
					} else if (hello.startsWith("HPP LINK")) {
						String via = hello.endsWith("64K") ? "HPP64K" : "HPP";
						for (String line; (line = in.readLine()) != null;) {
							String text = line.substring(line.indexOf('\t') + 1);
							record(via + " " + text);
							String reply = answer(text);
							if (reply != null) {
								out.println(reply);
							}
						}
					} else if (hello.equals("IGRS FRIENDS")) {
						out.println("tv\t" + NAME + "\t" + NAME);
					} else if (hello.equals("IGRS LINK")) {
						for (String line; (line = in.readLine()) != null;) {
							String[] part = line.split(" ", 3);
							boolean cmd = part[0].equals("CMD") && part.length == 3;
							record("IGRS " + (cmd ? part[2] : line));
							String reply = cmd ? answer(part[2]) : null;
							if (reply != null) {
								out.println(igrsClass(reply) + " " + reply);
							}
						}
					}
					out.flush();
				} catch (IOException e) {
					// the other side went away
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
					}
					synchronized (sessions) {
						sessions.remove(socket);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** One '#'-led HPP record: "key=value" lines, each ability a single digit. */
	static String discoveryRecord() {
		return "#ip=" + HOST + "\r\ndevicename=" + NAME + "\r\nudpchannelsurport=1\r\ntvprogramgather=1\r\n"
				+ "padinputsurport=1\r\npadvoicesurport=1\r\nismediacenter=0\r\nremotecontrolsolution=3\r\n"
				+ "wireless_headset=0\r\ntvisk370=0\r\n";
	}

	/** The TV's reply to a command, or null when it sends none. */
	static String answer(String command) {
		String[] p = command.split("\\$", 2);
		String arg = p.length > 1 ? p[1] : "";
		if (p[0].equals("START_INPUT_METHOD") || p[0].equals("GET_TV_CONTENT")) {
			return "START_INPUT_METHOD$" + editText;
		} else if (p[0].equals("SEND_EDIT_CONTENT")) {
			editText = arg;
		} else if (p[0].equals("GET_TV_ABILITY")) {
			return "GET_TV_ABILITY$" + ability;
		} else if (p[0].equals("GET_TV_STATE")) {
			return "GET_TV_STATE$" + tvState;
		}
		return null;
	}

	private static String igrsClass(String reply) {
		return reply.startsWith("GET_TV_ABILITY") ? "TVABILITY_CONTROL"
				: reply.startsWith("START_INPUT_METHOD") ? "INPUTMETHOD_CONTROL" : "TV_CONTROL";
	}
}
