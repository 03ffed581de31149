/*
 * Wraps android.util.Log and prefixes every tag with TAG_PREFIX, so tag "VReceiver" logs as
 * "HCI_Hishare_VReceiver". While Config.DEBUG is false, each method returns 0 without calling the
 * platform logger, so no output at any level is written.
 */
package com.zalmevik.hishare.Utils;

/**
 * ClassName:Log
 * Function: Log
 *
 */

public class Log
{
	private static final String TAG_PREFIX = "HCI_Hishare_"; 

	public static int d(String tag, String msg)
	{
		if (!Config.DEBUG)
		{
			return 0;
		}
		return android.util.Log.d(TAG_PREFIX + tag, msg);
	}
	
    public static int v(String tag, String msg) {
    	if (!Config.DEBUG)
    	{
    		return 0;
    	}
    	return android.util.Log.v(TAG_PREFIX + tag, msg);
    }
	
	public static int e(String tag, String msg)
	{
		if (!Config.DEBUG)
		{
			return 0;
		}
		return android.util.Log.e(TAG_PREFIX + tag, msg);
	}
	
	public static int i(String tag, String msg) {
		
		if (!Config.DEBUG)
		{
			return 0;
		}
		return android.util.Log.i(TAG_PREFIX + tag, msg);
	}
	
	public static int w(String tag, String msg) {
		
		if (!Config.DEBUG)
		{
			return 0;
		}
		return android.util.Log.w(TAG_PREFIX + tag, msg);
	}
}
