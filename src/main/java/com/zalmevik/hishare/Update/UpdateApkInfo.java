/*
 * Holds the state of an available app update in static fields: whether an update is needed, its
 * version, change log, size and path. Because every member is static, values set anywhere are read
 * back everywhere in the process.
 */
package com.zalmevik.hishare.Update;

public class UpdateApkInfo {
	
	    /**
	     * Starts false; the string fields stay null until their setters run.
	     */
	    private static boolean apkNeedUpdate =false;//apk是否需要更新的状态
	    private static String apkUpdateVersion;//版本
	    private static String apkUpdateLog;//版本更新日志
	    /**
	     * Size is kept as a string, so a caller needing a byte count must parse it.
	     */
	    private static String apkSize;//apk大小
	    private static String apkPath;//apk路径
	    
		public static String getApkPath() {
			return apkPath;
		}
		public static void setApkPath(String apkPath) {
			UpdateApkInfo.apkPath = apkPath;
		}
		public static String getApkUpdateLog() {
			return apkUpdateLog;
		}
		public static void setApkUpdateLog(String apkUpdateLog) {
			UpdateApkInfo.apkUpdateLog = apkUpdateLog;
		}
		public static String getApkUpdateVersion() {
			return apkUpdateVersion;
		}
		public static void setApkUpdateVersion(String apkUpdateVersion) {
			UpdateApkInfo.apkUpdateVersion = apkUpdateVersion;
		}
		public static boolean isApkNeedUpdate() {
			return apkNeedUpdate;
		}
		public static void setApkNeedUpdate(boolean apkNeedUpdate) {
			UpdateApkInfo.apkNeedUpdate = apkNeedUpdate;
		}
		public static String getApkSize() {
			return apkSize;
		}
		public static void setApkSize(String apkSize) {
			UpdateApkInfo.apkSize = apkSize;
		}
		

	
}
