/*
 * Static pass-through to the MobileProbe SDK that reports activity lifecycle calls and named
 * events. Callers reach the SDK only through these methods, and each one forwards its arguments
 * unchanged. onCreate and onExit also write an info log line before they forward.
 */
package com.zalmevik.hishare.Utils;

import android.app.Activity;
import android.content.Context;

import com.cnzz.mobile.android.sdk.MobileProbe;

public class CNZZLogReport {
    private static String TAG = "CNZZLogReport@";

    public static void onCreate(Activity activity) {
        Log.i(TAG, "启动日志上报");
        MobileProbe.onCreate(activity);// 启动日志上报
    }

    public static void onEvent(Context context, String label, long size) {
        MobileProbe.onEvent(context, label, size);
    }

    public static void onEvent(Context context, String label) {
        // The label-only form records a single occurrence by passing 1 as the size to the
        // three-argument overload.
        CNZZLogReport.onEvent(context, label, 1);
    }

    /**
     * The begin and end calls go to the SDK as separate calls, and nothing here checks that a
     * begin with a given label is later matched by an end.
     */
    public static void onEventBegin(Context context, String label) {
        MobileProbe.onEventBegin(context, label);
    }

    public static void onEventEnd(Context context, String label) {
        MobileProbe.onEventEnd(context, label);
    }

    public static void onExit(Context context) {
        Log.i(TAG, "退出日志上报");
        MobileProbe.onExit(context);
    }

    public static void onResume(Activity activity) {
        MobileProbe.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobileProbe.onPause(activity);
    }
}
