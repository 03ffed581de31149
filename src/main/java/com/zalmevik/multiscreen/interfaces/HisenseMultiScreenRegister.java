package com.zalmevik.multiscreen.interfaces;

import android.content.Context;

/**
 * Static settings read by HisenseDeviceManager each time it is called, so set them before init.
 * Both protocols start off, so nothing is found until a setter is called.
 */
public class HisenseMultiScreenRegister {

	private static Context        mContext         = null;
	// flag used to show debug log or not
	private static boolean        debug;
	// if the igrs protocol is supported
	private static boolean        igrsSupport      = false;
	// if the hpp protocol is supported
	private static boolean        hppSupport       = false;
	// if has only one protocol
	private static boolean        protocolOnlyOne  = false;
	// if a device not set the name, whether to show in the device list
	private static boolean        deviceShowAll    = true;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		HisenseMultiScreenRegister.debug = debug;
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context context) {
		HisenseMultiScreenRegister.mContext = context;
	}
	
	public static boolean isIgrsSupport(){
		return igrsSupport;
	}
	
	/**
	 * The two support flags always end up opposite, so passing false enables hpp alone and single
	 * protocol mode stays on.
	 */
	public static void setIgrsOnly(boolean support){
		HisenseMultiScreenRegister.igrsSupport = support;
		HisenseMultiScreenRegister.hppSupport = !support;
		protocolOnlyOne = true;
	}
	
	public static boolean isHppSupport(){
		return hppSupport;
	}
	
	/**
	 * Same as setIgrsOnly, so passing false enables igrs alone.
	 */
	public static void setHppOnly(boolean support){
		HisenseMultiScreenRegister.hppSupport = support;
		HisenseMultiScreenRegister.igrsSupport = !support;
		protocolOnlyOne = true;
	}
	
	public static void setIgrsAndHppSupport(){
		HisenseMultiScreenRegister.igrsSupport = true;
		HisenseMultiScreenRegister.hppSupport = true;
		protocolOnlyOne = false;
	}
	
	public static boolean isProtocolOnlyOne(){
		return protocolOnlyOne;
	}
	
	public static boolean isDeviceShowAll(){
		return deviceShowAll;
	}
	
	public static void setDeviceShowAll(boolean showAll){
		deviceShowAll = showAll;
	}
}
