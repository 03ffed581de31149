/*
 * Report SDK helpers for info logging and deleting a file by path.
 */
package com.zalmevik.log.report.util;

import android.util.Log;

import java.io.File;

public class CommonUtil {

	public static void LogI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static boolean deleteFile(String path) {
		// False for a null path or a failed delete.
		return path != null && new File(path).delete();
	}
}
