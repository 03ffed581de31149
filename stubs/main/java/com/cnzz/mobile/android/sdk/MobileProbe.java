/*
 * Stand-in for the CNZZ analytics SDK's com.cnzz.mobile.android.sdk.MobileProbe (an outside SDK that
 * can't be had here): it logs each session and event instead of sending it, and times the events
 * opened with onEventBegin until their onEventEnd.
 */
package com.cnzz.mobile.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class MobileProbe {
	private static final String TAG = "MobileProbe";
	private static final Map<String, Long> begun = new HashMap<String, Long>();

	private static void log(String what) {
		System.out.println(TAG + ": " + what);
	}

	public static void onCreate(Activity activity) {
		log("session start " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		log("resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		log("pause " + activity.getClass().getSimpleName());
	}

	public static void onExit(Context context) {
		log("session end " + context.getPackageName());
	}

	public static void onEvent(Context context, String label, long count) {
		log("event " + label + " x" + count);
	}

	public static synchronized void onEventBegin(Context context, String label) {
		begun.put(label, SystemClock.uptimeMillis());
		log("event begin " + label);
	}

	public static synchronized void onEventEnd(Context context, String label) {
		Long start = begun.remove(label);
		log("event end " + label
				+ (start == null ? "" : " after " + (SystemClock.uptimeMillis() - start) + " ms"));
	}
}
