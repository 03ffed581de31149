/*
 * Stand-in for the Umeng SDK's com.umeng.common.Log (an outside SDK that can't be had here):
 * the switch the app sets to quiet the SDK's own logging.
 */
package com.umeng.common;

public class Log {
	/** When true the stand-in SDK prints what it does. */
	public static boolean LOG = true;

	public static void d(String tag, String msg) {
		if (LOG) {
			System.out.println(tag + ": " + msg);
		}
	}
}
