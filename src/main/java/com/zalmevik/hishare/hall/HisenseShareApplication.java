/*
 * Keeps process-wide static state: the application context, a fixed version string, and the
 * sign-on info whose token HisenseShareActivity's data-report thread waits for.
 */
package com.zalmevik.hishare.hall;

import android.app.Application;
import android.content.Context;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.datareport.SignonInfo;

public class HisenseShareApplication extends Application {
    private static Context mContext;
    private static String version = "0.0.0.0";

    private static SignonInfo mSignonInfo = null;

    public static Context getAppContext(){
        return mContext;
    }

    public static void setAppContext(Context context) {
        // Only the first context stored here sticks; later calls are ignored while it is non-null.
        if (mContext == null) {
            mContext = context;
        }
    }

    public static String getVersion() {
        return version;
    }

    public static String getToken() {
        // Null until setSignonInfo stores non-null info, which is the condition waitReportStart
        // polls for.
        return mSignonInfo != null ? mSignonInfo.getToken() : null;
    }

    public static void setSignonInfo(SignonInfo mSignonInfo) {
        Log.v("HisenseShareApplication", "mSignonInfo = "+mSignonInfo);
        HisenseShareApplication.mSignonInfo = mSignonInfo;
    }
}
