/*
 * Helpers for parsing protocol strings and for starting or stopping the com.igrs.base service. The
 * parsers split at the first '$', read one character after a key, or pull out a quoted value. The
 * service helpers search the first 30 entries of ActivityManager.getRunningServices for
 * MsConfig.IGRS_CLASS_NAME before starting or stopping, so a match further down the list counts as
 * not running.
 */
package com.zalmevik.multiscreen.Utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Util
 *         常用工具集
 */
public class Util {
	/**
	 * Splits only at the first '$': "a$b$c" gives {"a", "b$c"}, and text with no '$' gives a
	 * one-element array holding the input. A null input throws NullPointerException.
	 */
	public static String[] doSpilt(String resourceInfo) {
		String[] resourceInfoArray;
		int pos = resourceInfo.indexOf('$');
		String info1 = resourceInfo;
		String info2;
		if (pos == -1) {
			resourceInfoArray = new String[1];
			resourceInfoArray[0] = resourceInfo;
		} else if (pos > info1.length()) {
			resourceInfoArray = new String[0];
		} else {
			info2 = info1.substring(0, pos);
			info1 = info1.substring(pos + 1);
			resourceInfoArray = new String[]{info2, info1};
		}
		return resourceInfoArray;
	}

	/**
	 * Returns the one character after sub and a one-character separator. For str "voice=1;" and
	 * sub "voice", offset is 0, keyIndex is 6 and the result is "1". A null str yields "0", and a
	 * key too near the end makes substring throw.
	 */
	public static String getAbilityStr(String str, String sub) {

		String back = "0";
		if (str != null) {
			int offset = str.indexOf(sub);
			int subLen = sub.length();
			int keyIndex = offset + subLen + 1;
			back = str.substring(keyIndex, keyIndex + 1);

		}
		return back;
	}

	/**获取key1的值，key1="xxxxxxxx"
	 */
	public static String getValue(String info,String key1) {

		int KeyIndex = info.indexOf(key1);
		// The value lies between the first two double quotes at or after key1's first match. For
		// info a="1" b="2" and key1 b, start is 8, end is 10 and the result is 2.
		int startIndex=info.indexOf('\"',KeyIndex);
		int endIndex=info.indexOf('\"',(startIndex+1));
		return info.substring(startIndex+1,endIndex);
	}
	
	
	/**
	 * The intent names both action and package. It is started only when the running-service check
	 * finds no IGRS_CLASS_NAME entry, so a repeat call does nothing.
	 */
	public static void startIgrsBaseService_auto(Context mycontext) {
		Intent serviceIntent = new Intent();
		serviceIntent.setAction(MsConfig.ACTION_IGRS_SERVICE);
		serviceIntent.setPackage("com.igrs.base");
		if (!IgrsBaseServiceIsStart(mycontext)) {
			mycontext.startService(serviceIntent);
		}
	}
	
	public static void closeLanBaseService_auto(Context context) {
		Intent serviceIntent = new Intent();
		serviceIntent.setAction(MsConfig.ACTION_IGRS_SERVICE);
		serviceIntent.setPackage("com.igrs.base");
		if(IgrsBaseServiceIsStart(context)){
			context.stopService(serviceIntent);
		}
	}
	
	public static void startIgrsBaseService_manual(Context context) {
		ActivityManager mActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		if(IgrsBaseServiceIsStart(mServiceList, MsConfig.IGRS_CLASS_NAME)){
		}else{
			// The one-argument Intent constructor sets the class name as the intent's action, not
			// as its component.
			Intent defaIntent = new Intent(MsConfig.IGRS_CLASS_NAME);
			context.startService(defaIntent);
		}
	}
	
	/**
	 * Unlike the other helpers this method is not static, so it needs a Util instance. It asks
	 * ActivityManager to kill com.igrs.base's background processes rather than stopping the
	 * service.
	 */
	public void closedIgrsBaseService_manual(Context context){
		ActivityManager mActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		if(IgrsBaseServiceIsStart(mServiceList, MsConfig.IGRS_CLASS_NAME)){
			mActivityManager.killBackgroundProcesses("com.igrs.base");
		}
	}
	
	
	/**
	 * Same search as the public overload, but over a list the caller already fetched and for any
	 * class name.
	 */
	private static boolean IgrsBaseServiceIsStart(List<RunningServiceInfo> mServiceList,String className) {
		boolean isStart = false;
		for (int i = 0; i < mServiceList.size(); i++) {
			if (className.equals(mServiceList.get(i).service.getClassName()) == true) {
				isStart = true;
				break;
			}
		}
		return isStart;
	}
	
	
	public static boolean IgrsBaseServiceIsStart(Context context) {
		boolean isStart = false;
		ActivityManager mActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		for (int i = 0; i < mServiceList.size(); i++) {
			if (MsConfig.IGRS_CLASS_NAME.equals(mServiceList.get(i).service.getClassName()) == true) {
				isStart = true;
				break;
			}
		}
		return isStart;
	}
	
	
}
