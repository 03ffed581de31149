/*
 * Holds the parsed app list in two static lists shared process-wide; setAppDataList copies the
 * entries into both, while clearAppDataList empties only the working list and leaves the base copy
 * intact.
 */
package com.zalmevik.hishare.menu;

import java.util.ArrayList;

public class AppListData {

	public static ArrayList<AppInfo> mAppClassList = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> mBaseAppClassList=new ArrayList<AppInfo>();
	public static void clearAppDataList(){
		mAppClassList.clear();
	}
	public static void setAppDataList(ArrayList<AppInfo> list){
		mAppClassList.clear();
		mAppClassList.addAll(list);
		mBaseAppClassList.clear();
		mBaseAppClassList.addAll(list);
	}
	
	public static ArrayList<AppInfo> getAppDataList(){
		return mAppClassList;
	}
	
	public static ArrayList<AppInfo> getBaseAppDataList(){
	 return mBaseAppClassList;	
	}
}
