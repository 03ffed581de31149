/*
 * Declares native calls that return the device list and a server's version string, loading the
 * network_disclient library once on class initialization.
 */
package com.alberia;

import com.zalmevik.multiscreen.Utils.Log;

public class jni_disclient {
	static
	{
		try {			
			System.loadLibrary("network_disclient");
			Log.i("jni_disclient", "Load So Succeed");
		} catch (Exception e) {
			Log.e("jni_disclient", "Load So Failed");
		}
	}
	public native String getdevicelist();
	
	public native String getServerVerSvn(String server_ip);
}
