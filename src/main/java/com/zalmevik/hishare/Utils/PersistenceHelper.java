/*
 * Stores and reads app settings as key/value pairs in two SharedPreferences files, opened through
 * the application context in private mode (0). Each getter returns a fixed default when its key
 * was never written, and each setter writes one key with commit(). Accessors of the "HisenseShare"
 * file hold a shared static lock, while accessors of the "HisenseShareNotDelete" file take no
 * lock. No cached state is kept here, so every call reopens the preferences through the context.
 */
package com.zalmevik.hishare.Utils;

import android.content.SharedPreferences;

import com.zalmevik.hishare.hall.HisenseShareApplication;

public class PersistenceHelper {

	/**
	 * Main preferences file, which holds the device name, version, picture path and both guide
	 * flags; every method that touches it synchronizes on lock.
	 */
	private static final String SHARE_SHARE_PREFERENCES = "HisenseShare";
	/**
	 * Second file, used only for the first-start and network-prompt flags; its four accessors run
	 * without the lock.
	 */
	private static final String SHARE_SHARE_PREFERENCES_NOT_DELETE = "HisenseShareNotDelete";
	// ///////////////SHParament///////////////////////
	private static final String SH_APK_VERSION = "version";
	private static final String SH_GUIDE_FLAG = "guideFlag";
	private static final String SH_USE_FLAG = "useFlag";
	private static final String SH_NETWORK_PROMPT = "networkPromptFlag";
	private static final String SH_PIC_PATH = "picpath";
	private static final String SH_LAST_DEVICE_NAME = "lastDevieName";

	private static final String SH_REMOTE_GUIDE_FLAG = "remoteGuideFlag";
	/**
	 * A single monitor shared by all accessors of the main file, so a get and a set of it from
	 * different threads never interleave.
	 */
	private static Object lock = new Object();

	public static String getLastDevice() {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			// Returns the empty string, not null, when no device has been saved yet.
			String deviceName = setting.getString(SH_LAST_DEVICE_NAME, "");
			return deviceName;
		}
	}

	public static void setLastDevice(String deviceName) {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			SharedPreferences.Editor settingEdit = setting.edit();
			settingEdit.putString(SH_LAST_DEVICE_NAME, deviceName);
			// commit() writes to disk synchronously before the lock is released, and its boolean
			// result is ignored.
			settingEdit.commit();
		}
	}

	public static void setAppFirstStart(boolean useOnce) {
		SharedPreferences setting = HisenseShareApplication.getAppContext()
				.getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, 0);
		SharedPreferences.Editor settingEdit = setting.edit();
		settingEdit.putBoolean(SH_USE_FLAG, useOnce);
		settingEdit.commit();
	}

	public static boolean getAppFirstStart() {
		SharedPreferences setting = HisenseShareApplication.getAppContext()
				.getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, 0);
		// Reads true on a fresh install, so the flag stays true until setAppFirstStart(false) is
		// called.
		boolean useOnce = setting.getBoolean(SH_USE_FLAG, true);
		return useOnce;
	}

	public static void setAppVersion(String version) {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			SharedPreferences.Editor settingEdit = setting.edit();
			settingEdit.putString(SH_APK_VERSION, version);
			settingEdit.commit();
		}
	}

	public static String getAppVersion() {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			// "1.0.0" is returned whenever no version has been stored.
			String version = setting.getString(SH_APK_VERSION, "1.0.0");
			return version;
		}
	}

	public static void setDataStore(String path) {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			SharedPreferences.Editor settingEdit = setting.edit();
			settingEdit.putString(SH_PIC_PATH, path);
			settingEdit.commit();
		}
	}

	public static String getDataStore() {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			// When no path has been stored, the fixed "/mnt/sdcard/DCIM" path is returned.
			String path = setting.getString(SH_PIC_PATH, "/mnt/sdcard/DCIM");
			return path;
		}
	}

	public static void setAppGuide(boolean guide) {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			SharedPreferences.Editor settingEdit = setting.edit();
			settingEdit.putBoolean(SH_GUIDE_FLAG, guide);
			settingEdit.commit();
		}

	}

	public static boolean getAppGuide() {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			// Defaults to true until setAppGuide stores a value.
			boolean appFlag = setting.getBoolean(SH_GUIDE_FLAG, true);
			return appFlag;
		}
	}

	public static void setRemoteAppGuide(boolean guide) {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			SharedPreferences.Editor settingEdit = setting.edit();
			settingEdit.putBoolean(SH_REMOTE_GUIDE_FLAG, guide);
			settingEdit.commit();
		}

	}

	public static boolean getRemoteAppGuide() {
		synchronized (lock) {
			SharedPreferences setting = HisenseShareApplication.getAppContext()
					.getSharedPreferences(SHARE_SHARE_PREFERENCES, 0);
			// Uses its own key, so this flag is set and read independently of the guide flag.
			boolean appFlag = setting.getBoolean(SH_REMOTE_GUIDE_FLAG, true);
			return appFlag;
		}
	}

	public static void setNetworkFlag(boolean network) {
		SharedPreferences setting = HisenseShareApplication.getAppContext()
				.getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, 0);
		SharedPreferences.Editor settingEdit = setting.edit();
		settingEdit.putBoolean(SH_NETWORK_PROMPT, network);
		settingEdit.commit();
	}

	public static boolean getNetworkFlag() {
		SharedPreferences setting = HisenseShareApplication.getAppContext()
				.getSharedPreferences(SHARE_SHARE_PREFERENCES_NOT_DELETE, 0);
		// Defaults to true until setNetworkFlag(false) has been stored in the second file.
		boolean network = setting.getBoolean(SH_NETWORK_PROMPT, true);
		return network;
	}

}
