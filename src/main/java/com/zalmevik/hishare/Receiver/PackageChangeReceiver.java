/*
 * On each broadcast it gets, logs the action and data string, then posts empty message 3001 to the
 * handler LeftFragment exposes.
 */
package com.zalmevik.hishare.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Utils.Log;

/**
 * Package added/removed: the app menu rechecks which of its apps are installed (3001).
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "PackageChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, intent.getAction() + " " + intent.getDataString());
		Handler handler = LeftFragment.getCallBackHandler();
		// When LeftFragment gives back no handler, the broadcast is only logged and nothing is
		// posted.
		if (handler != null) {
			handler.sendEmptyMessage(3001);
		}
	}
}
