/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the phone's language.
 */
package com.zalmevik.hitv.hicloud.util;

import java.util.Locale;

public class SDKUtil {

	public static String getLocaleLanguage() {
		return Locale.getDefault().toString();
	}
}
