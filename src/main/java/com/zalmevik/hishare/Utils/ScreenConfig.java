/*
 * Derives pixel sizes for layouts from the display and keeps them in public static fields for
 * other screens to read. init must have run with a non-null Activity before they are read, because
 * until then every field is 0. Each later call overwrites them all.
 */
package com.zalmevik.hishare.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenConfig {
	static final String TAG = "ScreenConfig";

	public static int screenWidth;
	public static int screenHeight;
	
	public static int gridViewItemWidth;
	public static int gridViewItemHeight;
	public static int gridViewMargin;
	public static int galleryItemWidth;
	public static int galleryItemHeight;
	public static int scrollBarItemWidth;
	public static int scrollBarItemHeight;
	public static int scrollItemWidth;
	public static int scrollItemHeight;
	public static int categoryItemWidth;
	public static int categoryItemHeight;
	public static int categoryItemMargin;
	public static int mDirectoryListHeight;
	
	
	public static int imageItemWidth;
	public static int imageItemHeight;
	
	public static int remoteLayoutLeftWidth;
	public static int remoteLayoutRightWidth;
	public static int remoteLayoutMiddleWidth;
	public static int remoteScrollHeight;
	
	public static void init(Activity act) {
		// A null Activity leaves all fields at their previous values.
		if (act == null) {
			return;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Swapping makes width the shorter side, so the results are the same whichever way the
		// device is held when init runs.
		if (screenWidth > screenHeight) {
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
		
		gridViewMargin = 10;

		categoryItemMargin = 10;

		// Two columns with three margins. At 1080 wide, (1080 - 30) / 2 = 525, and 525 * 194 / 345
		// = 295 after integer division.
		gridViewItemWidth = (screenWidth - gridViewMargin * 3) / 2;
		gridViewItemHeight = gridViewItemWidth * 194 / 345;
		
		galleryItemWidth = screenWidth - gridViewMargin * 2;
		// At 1080 wide, 1060 * 395 / 700 = 598.
		galleryItemHeight = galleryItemWidth * 395 / 700;

		scrollBarItemWidth = (int)(screenWidth / 3.2f);
		scrollBarItemHeight = screenHeight / 15;
		
		scrollItemWidth = screenWidth;
		scrollItemHeight = screenHeight / 13;
		
		categoryItemWidth = screenWidth - categoryItemMargin * 2;
		categoryItemHeight = screenHeight / 10;
		
		// The compound *= truncates back to int. At 1080x1920 this gives 2457 * 1.0 = 2457, and at
		// 1080x2340 it gives 2995 * 0.82 = 2457, so the result follows width.
		remoteScrollHeight = (int)(screenHeight * 1.28f);
		remoteScrollHeight *= (float)(screenWidth * 1280) / (screenHeight * 720);
		// Equals the width a 9:16 screen of this height would have. Height 1920 gives 1080 and
		// left/right widths of 0; height 2340 gives 1316 and left/right widths of (1080 - 1316) /
		// 2 = -118.
		remoteLayoutMiddleWidth = screenHeight* 720 / 1280; 
		remoteLayoutLeftWidth = (screenWidth - remoteLayoutMiddleWidth) / 2;
		remoteLayoutRightWidth = remoteLayoutLeftWidth;
		
		mDirectoryListHeight = (int)(screenHeight*0.0859f);
		
		// Goes through the app's Log wrapper, so it only prints when Config.DEBUG is true.
		Log.i(TAG, "screenWidth:" + screenWidth + ",screenHeight:" + screenHeight +
				",gridViewMargin:" + gridViewMargin +",gridViewItemWidth:" + gridViewItemWidth +
				",gridViewItemHeight:" + gridViewItemHeight +",galleryItemWidth:" + galleryItemWidth +
				",galleryItemHeight:" + galleryItemHeight +",scrollBarItemWidth:" + scrollBarItemWidth +
				",scrollBarItemHeight:" + scrollBarItemHeight +",categoryItemWidth:" + categoryItemWidth +
				",categoryItemHeight:" + categoryItemHeight +",remoteScrollHeight:" + remoteScrollHeight +
				",remoteLayoutLeftWidth:" + remoteLayoutLeftWidth +",remoteLayoutMiddleWidth:" + remoteLayoutMiddleWidth +
				",remoteLayoutRightWidth:" + remoteLayoutRightWidth);
	}
}
