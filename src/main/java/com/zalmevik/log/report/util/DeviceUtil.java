package com.zalmevik.log.report.util;

import android.os.Build;

public class DeviceUtil {

	/** The phone's model, the device type the strategy is asked for. */
	public static String getDeviceType() {
		return Build.MODEL;
	}
}
