/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the phone's id, its Android
 * id, or where there is none an id made once and kept in the app's preferences.
 */
package com.zalmevik.hitv.hicloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceConfig {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && !id.isEmpty()) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences("hicloud", Context.MODE_PRIVATE);
		id = sp.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}
}
