package com.igrs.base;

import android.os.Messenger;
import android.os.RemoteException;

import com.igrs.base.android.util.IgrsType;
import com.igrs.base.appcallbacks.IConnectionCallback;
import com.igrs.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.igrs.base.beans.IgrsBaseBean;
import com.igrs.base.lan.IgrsLanInfo;
import com.igrs.base.lan.beans.LanLoadingResultBean;
import com.igrs.base.lan.beans.LanServiceBean;
import com.igrs.base.parcelable.IgrsBaseQuery;
import com.igrs.base.parcelable.LanReferenceCmdInfoBean;
import com.igrs.base.services.callbacks.IFetchLanFriendsListCallback;
import com.igrs.base.services.commend.CommonInfoRecommendBean;
import com.igrs.base.services.lantransfer.IgrsBaseExporterLanService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IGRS base service app (the service com.igrs.base.ProviderRemoteService), kept
 * in the app's process. Its LAN service finds the devices on the LAN by asking at the LAN address
 * (127.0.0.1, port from the system property standin.tv.port, where the stand-in TV listens) and
 * carries LAN commands and IQs to them over a line link ("IGRS LINK"); each line the device sends
 * back ("&lt;class&gt; &lt;value&gt;") reaches the query callbacks as a control_resp IQ.
 */
public class ProviderRemoteService implements IProviderExporterService {
	static final String LAN_HOST = "127.0.0.1";
	static final String CONTROL_RESP = "http://www.igrs.org/av/control_resp";

	private static ProviderRemoteService instance;
	private volatile boolean bound;
	private volatile boolean lanRunning;
	private final Map<String, List<IgrsBaseIgrsQueryCallback>> queryCallbacks = new HashMap<String, List<IgrsBaseIgrsQueryCallback>>();
	private final List<IConnectionCallback> connectionCallbacks = new CopyOnWriteArrayList<IConnectionCallback>();
	private final List<IFetchLanFriendsListCallback> friendsCallbacks = new CopyOnWriteArrayList<IFetchLanFriendsListCallback>();
	private volatile List<IgrsLanInfo> friends = new ArrayList<IgrsLanInfo>();
	private final Map<String, PrintWriter> links = new HashMap<String, PrintWriter>();
	private final LanService lanService = new LanService();

	static synchronized ProviderRemoteService bind() {
		if (instance == null) {
			instance = new ProviderRemoteService();
		}
		instance.bound = true;
		return instance;
	}

	void unbind() {
		bound = false;
		synchronized (queryCallbacks) {
			queryCallbacks.clear();
		}
		connectionCallbacks.clear();
		friendsCallbacks.clear();
	}

	static int lanPort() {
		return Integer.getInteger("standin.tv.port", 47800);
	}

	public boolean isConnected() {
		return bound;
	}

	public void registerIgrsBaseQueryCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) {
		synchronized (queryCallbacks) {
			List<IgrsBaseIgrsQueryCallback> list = queryCallbacks.get(namespace);
			if (list == null) {
				queryCallbacks.put(namespace, list = new ArrayList<IgrsBaseIgrsQueryCallback>());
			}
			if (!list.contains(callback)) {
				list.add(callback);
			}
		}
	}

	public void unregisterIgrsBaseQueryCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) {
		synchronized (queryCallbacks) {
			List<IgrsBaseIgrsQueryCallback> list = queryCallbacks.get(namespace);
			if (list != null) {
				list.remove(callback);
			}
		}
	}

	public IgrsBaseExporterLanService getLanService() {
		return lanService;
	}

	public void registerConnectionCallback(IConnectionCallback callback) {
		connectionCallbacks.add(callback);
	}

	public boolean isLanNetWorkConnecting() {
		return lanRunning;
	}

	/** A LanServiceBean query starts the LAN service; any other query goes to the device named by to. */
	public void sendIgrsBaseQuery(Messenger ack, Messenger result, int flags, IgrsBaseQuery query) throws RemoteException {
		if (LanServiceBean.NAMESPACE.equals(query.namespace)) {
			if (query.payload.contains("start=\"true\"")) {
				startLan();
			}
		} else if (send(friend(query.to), "IQ " + query.namespace + " " + query.payload) != 0) {
			throw new RemoteException("no link to " + query.to);
		}
	}

	private void startLan() {
		new Thread("IgrsLanService") {
			public void run() {
				lanRunning = true;
				for (IConnectionCallback cb : connectionCallbacks) {
					try {
						cb.onConnectionLanChanged(true);
					} catch (RemoteException e) {
					}
				}
				LanLoadingResultBean running = new LanLoadingResultBean();
				running.setLanSerivceRunning(true);
				dispatch(running.getNamespace(), running.payloadToXML(), "");
			}
		}.start();
	}

	private IgrsLanInfo friend(String serviceName) {
		for (IgrsLanInfo info : friends) {
			if (info.getServiceName().equals(serviceName)) {
				return info;
			}
		}
		return null;
	}

	/** Sends one line to the device over its link (opened on first use); 0 when written, -1 otherwise. */
	private int send(IgrsLanInfo device, String line) {
		if (device == null) {
			return -1;
		}
		String host = device.getHost();
		synchronized (links) {
			PrintWriter out = links.get(host);
			try {
				if (out == null) {
					final Socket socket = new Socket();
					socket.connect(new InetSocketAddress(host, lanPort()), 2000);
					out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
					out.println("IGRS LINK");
					links.put(host, out);
					startReader(socket, device);
				}
				out.println(line);
				if (!out.checkError()) {
					return 0;
				}
			} catch (IOException e) {
			}
			links.remove(host);
			return -1;
		}
	}

	private void startReader(final Socket socket, final IgrsLanInfo device) {
		new Thread("IgrsLanLink") {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						int sp = line.indexOf(' ');
						if (sp > 0) {
							dispatch(CONTROL_RESP, "<video><control class=\"" + IgrsBaseBean.escape(line.substring(0, sp))
									+ "\" value=\"" + IgrsBaseBean.escape(line.substring(sp + 1)) + "\" from=\""
									+ IgrsBaseBean.escape(device.getServiceName()) + "\" type=\"get\"/></video>", device.getServiceName());
						}
					}
				} catch (IOException e) {
				}
				synchronized (links) {
					links.remove(device.getHost());
				}
			}
		}.start();
	}

	private void dispatch(String namespace, String payload, String from) {
		IgrsBaseQuery query = new IgrsBaseQuery();
		query.namespace = namespace;
		query.element = "query";
		query.payload = payload;
		query.from = from;
		query.to = "";
		query.packetID = UUID.randomUUID().toString();
		query.token = "";
		query.type = IgrsBaseBean.TYPE_SET;
		List<IgrsBaseIgrsQueryCallback> list;
		synchronized (queryCallbacks) {
			list = queryCallbacks.containsKey(namespace) ? new ArrayList<IgrsBaseIgrsQueryCallback>(queryCallbacks.get(namespace))
					: new ArrayList<IgrsBaseIgrsQueryCallback>();
		}
		for (IgrsBaseIgrsQueryCallback cb : list) {
			try {
				cb.processIgrsQuery(query);
			} catch (RemoteException e) {
			}
		}
	}

	class LanService implements IgrsBaseExporterLanService {

		public void registerIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String filter) {
			friendsCallbacks.add(callback);
		}

		/** Asks the LAN who is there ("IGRS FRIENDS"; each answer line "type\tserviceName\tnickName"). */
		public List<IgrsLanInfo> getFriendsList() throws RemoteException {
			if (!lanRunning) {
				throw new RemoteException("LAN service not running");
			}
			List<IgrsLanInfo> found = new ArrayList<IgrsLanInfo>();
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(LAN_HOST, lanPort()), 2000);
				socket.setSoTimeout(2000);
				PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
				out.println("IGRS FRIENDS");
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split("\t");
					if (f.length == 3) {
						found.add(new IgrsLanInfo(LAN_HOST, f[2], f[1], IgrsType.DeviceType.valueOf(f[0])));
					}
				}
			} catch (Exception e) {
				throw new RemoteException("LAN unreachable: " + e.getMessage());
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
			friends = found;
			for (IFetchLanFriendsListCallback cb : friendsCallbacks) {
				cb.processFriendsUpdate(found);
			}
			return found;
		}

		public int sendLanCmdMessage(LanReferenceCmdInfoBean cmd, Messenger reply) {
			return send(friend(cmd.getTo()), "CMD " + cmd.getCmdClass() + " " + cmd.getCmdValue());
		}

		public int sendLanDevicePlayerMessage(CommonInfoRecommendBean play, Messenger reply) {
			return send(friend(play.getTo()), "PLAY " + play.getPlayType() + " " + play.getCid() + "$" + play.getGid());
		}
	}
}
