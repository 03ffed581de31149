package com.zalmevik.log.report.common;

/**
 * The app's key and secret at the log service (set by DataReportInterface from the app's settings).
 */
public class LogConstants {
	public static String APP_KEY = "";
	public static String APP_SECRET = "";
}
