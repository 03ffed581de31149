package com.zalmevik.log.report;

import android.content.Context;

/**
 * Keeps the context the report SDK works with (network checks).
 */
public class DataReportApplication {
	private static Context mContext;

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context context) {
		mContext = context;
	}
}
