package com.zalmevik.hishare.Utils;

/**
 * ClassName:Log
 * Function: Log
 *
 */

public class Log
{
	/**
	 * Prepended to every tag, e.g. "ScreenConfig" becomes "HCI_Hishare_ScreenConfig".
	 */
	private static final String PXJ = "HCI_Hishare_"; 

	public static int d(String tag, String msg)
	{
		int result = 0;
		// While Config.DEBUG is false this returns 0 without logging, and every level below does
		// the same.
		if (!Config.DEBUG)
		{
			return result;
		}
		return result = android.util.Log.d(PXJ + tag, msg);
	}
	
    public static int v(String tag, String msg) {
        int result = 0;
    	if (!Config.DEBUG)
    	{
    		return result;
    	}
    	return result = android.util.Log.v(PXJ + tag, msg);
    }
	
	public static int e(String tag, String msg)
	{
		int result = 0;
		if (!Config.DEBUG)
		{
			return result;
		}
		return result = android.util.Log.e(PXJ + tag, msg);
	}
	
	public static int i(String tag, String msg) {
		
		int result = 0;
		if (!Config.DEBUG)
		{
			return result;
		}
		return result = android.util.Log.i(PXJ + tag, msg);
	}
	
	public static int w(String tag, String msg) {
		
		int result = 0;
		if (!Config.DEBUG)
		{
			return result;
		}
		return result = android.util.Log.w(PXJ + tag, msg);
	}
}
