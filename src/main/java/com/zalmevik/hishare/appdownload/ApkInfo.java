package com.zalmevik.hishare.appdownload;

import android.content.Context;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.menu.AppAdapter;

import java.io.File;

/**
 * Hands a downloaded APK to the package installer.
 */
public class ApkInfo {
	private static final String TAG = "ApkInfo";
	private Context mContext;

	public ApkInfo(Context context) {
		this.mContext = context;
	}

	/**
	 * Opens the installer for the APK at path; a missing file is only logged.
	 */
	public void FindAPKFile(String path) {
		if (!new File(path).isFile()) {
			Log.e(TAG, "no apk file " + path);
			return;
		}
		AppAdapter.installApk(mContext, path);
	}
}
