/*
 * Mutable static state shared by the app download code, mostly keyed by download id; the progress
 * observer walks downingAppId and, for each id, reads its AppInfo from downloadAppList and its
 * progress label from percentTx, so each listed id relies on a downloadAppList entry.
 */
package com.zalmevik.hishare.appdownload;

import android.widget.TextView;

import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.widget.View.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConstants {
	public static int themeid = 0;
    public static long updateID = 0;
    public static CustomDialog downloadDialog = null;
    public static ArrayList<String> downloadAppUris = new ArrayList<String>();
    public static ArrayList<Long> downingAppId = new ArrayList<Long>();
    public static HashMap<Long, AppInfo> downloadAppList = new HashMap<Long, AppInfo>();
    public static HashMap<Long, TextView> percentTx = new HashMap<Long, TextView>();
    public static HashMap<String, Long> downloadIdByLink = new HashMap<String, Long>();
    public static ArrayList<Long> pauseAppId = new ArrayList<Long>();
    public static HashMap<Long, String> apkFileDeleteHashMap = new HashMap<Long, String>();
}
