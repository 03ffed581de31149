package com.zalmevik.hishare.setting;

import android.content.Context;

import com.zalmevik.hishare.Update.FileUtils;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;

import java.io.File;

/**
 * Clears what the app keeps: its cache folders, the app and image caches under files/hisense and
 * the downloaded packages in the SD card's appcache, and the "HisenseShare" preferences. The
 * "HisenseShareNotDelete" preferences (first start, network prompt) stay. Folders themselves are
 * kept, only their contents go.
 */
public class DataCleanManager {
	private static final String TAG = "DataCleanManager";

	public static void cleanApplicationData(Context context) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(new File(context.getFilesDir(), "hisense/appcache"));
		deleteFilesIn(new File(context.getFilesDir(), "hisense/imagecache"));
		if (FileUtils.ExistSDCard()) {
			deleteFilesIn(context.getExternalCacheDir());
			deleteFilesIn(new File(Config.DIR_PATH));
		}
		context.getSharedPreferences("HisenseShare", 0).edit().clear().commit();
		Log.d(TAG, "application data cleaned");
	}

	private static void deleteFilesIn(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFilesIn(f);
			}
			if (!f.delete()) {
				Log.d(TAG, "could not delete " + f);
			}
		}
	}
}
