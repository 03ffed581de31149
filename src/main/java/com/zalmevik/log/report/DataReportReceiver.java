/*
 * Rereads the active connection on every connectivity broadcast and overwrites the shared
 * Global.NETTYPE with its class, then logs the new value.
 */
package com.zalmevik.log.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.util.CommonUtil;

/**
 * Follows connectivity changes: Global.NETTYPE is 1 on Wi-Fi or wired, 0 on mobile, -1 offline
 * (DataReportInterface.NetFlag matches it against the strategy's network policies).
 */
public class DataReportReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both end up offline, so NETTYPE is
		// always overwritten.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not yet connected also counts as offline, -1.
		if (info == null || !info.isConnected()) {
			Global.NETTYPE = -1;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			Global.NETTYPE = 1;
		} else {
			// Every other connected type, mobile data among them, falls to 0.
			Global.NETTYPE = 0;
		}
		CommonUtil.LogI("DataReport", "NETTYPE is " + Global.NETTYPE);
	}
}
