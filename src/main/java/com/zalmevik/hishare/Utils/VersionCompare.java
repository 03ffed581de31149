package com.zalmevik.hishare.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and install state of this app and of other installed packages.
 */
public class VersionCompare {
	private static final String TAG = "VersionCompare";

	/** This app's versionName. */
	public static String getVersionName(Context context) {
		return getVerName(context, context.getPackageName());
	}

	/** The versionName of an installed package, "" when it is not installed. */
	public static String getVerName(Context context, String packageName) {
		PackageInfo info = getInstalled(context, packageName);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static boolean checkInstall(Context context, String packageName) {
		return Util.isAPPInstall(packageName, context.getPackageManager());
	}

	/** True when the package is installed with a versionCode below verCode. */
	public static boolean appNeedUpdate(Context context, String packageName, int verCode) {
		PackageInfo info = getInstalled(context, packageName);
		return info != null && info.versionCode < verCode;
	}

	/**
	 * True when the IGRS base package is missing or older than the APK shipped in assets;
	 * false when that asset is absent.
	 */
	public static boolean isIgrsNeedUpdate(Context context, String packageName, String assetApk) {
		File apk = new File(context.getCacheDir(), assetApk);
		try {
			InputStream in = context.getAssets().open(assetApk);
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.i(TAG, "no asset " + assetApk);
			return false;
		}
		PackageInfo shipped = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
		apk.delete();
		PackageInfo installed = getInstalled(context, packageName);
		if (installed == null) {
			return true;
		}
		return shipped != null && installed.versionCode < shipped.versionCode;
	}

	private static PackageInfo getInstalled(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
