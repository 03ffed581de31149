/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (an outside SDK that can't
 * be had here). update() answers on a worker thread through the listener set by
 * setUpdateListener (before or after update()). The answer comes from the update-info setting:
 * system property "umeng.update.info" (or else environment variable UMENG_UPDATE_INFO) naming a
 * properties file with the keys version, path, updateLog and target_size. With no setting (or no version in it) the status is 1 (no update);
 * a file that can't be read gives 3 (time out); with update only on Wi-Fi and no Wi-Fi up, 2.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.common.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	public static final String UPDATE_INFO = "umeng.update.info";

	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;
	private static UmengUpdateListener listener;
	/** An answer ready before a listener was set waits here. */
	private static int pendingStatus = -1;
	private static UpdateResponse pendingResponse;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		UmengUpdateListener target;
		int status;
		UpdateResponse response;
		synchronized (UmengUpdateAgent.class) {
			listener = l;
			target = l;
			status = pendingStatus;
			response = pendingResponse;
			if (l != null) {
				pendingStatus = -1;
				pendingResponse = null;
			}
		}
		if (target != null && status >= 0) {
			target.onUpdateReturned(status, response);
		}
	}

	public static void update(final Context context) {
		final Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		new Thread(new Runnable() {
			public void run() {
				UpdateResponse response = null;
				int status;
				if (updateOnlyWifi && !wifiConnected(appContext)) {
					status = 2;
				} else {
					try {
						response = readUpdateInfo();
						status = response == null ? 1 : 0;
					} catch (IOException e) {
						Log.d(TAG, "update info unreadable: " + e);
						status = 3;
					}
				}
				Log.d(TAG, "update status " + status + " (auto popup " + updateAutoPopup + ")");
				answer(status, response);
			}
		}, "UmengUpdate").start();
	}

	private static void answer(int status, UpdateResponse response) {
		UmengUpdateListener target;
		synchronized (UmengUpdateAgent.class) {
			target = listener;
			if (target == null) {
				pendingStatus = status;
				pendingResponse = response;
				return;
			}
		}
		target.onUpdateReturned(status, response);
	}

	private static UpdateResponse readUpdateInfo() throws IOException {
		String file = System.getProperty(UPDATE_INFO, System.getenv("UMENG_UPDATE_INFO"));
		if (file == null || file.length() == 0) {
			return null;
		}
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		if (p.getProperty("version") == null) {
			return null;
		}
		UpdateResponse r = new UpdateResponse();
		r.hasUpdate = true;
		r.version = p.getProperty("version");
		r.path = p.getProperty("path");
		r.updateLog = p.getProperty("updateLog", "");
		r.target_size = p.getProperty("target_size", "0");
		return r;
	}

	private static boolean wifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
