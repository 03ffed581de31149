/*
 * Says whether a network is connected, using the context kept in DataReportApplication, through
 * one shared instance.
 */
package com.zalmevik.log.report.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.log.report.DataReportApplication;

public class NetWorkUtil {
	private static NetWorkUtil mInstance = new NetWorkUtil();

	public static NetWorkUtil getInstance() {
		return mInstance;
	}

	public boolean isNetworkAvailable() {
		Context context = DataReportApplication.getmContext();
		// Before setmContext has been called there is no context, so the network counts as
		// unavailable.
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
