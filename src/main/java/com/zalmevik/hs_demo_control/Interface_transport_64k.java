/*
 * Same bridge as Interface_transport, but bound to hs_protocol_clientjni_64k. Its static receiver
 * is separate, so a listener set on one class never gets the other's callbacks. Callbacks made
 * while no receiver is set are only logged.
 */
package com.zalmevik.hs_demo_control;

import android.util.Log;

public class Interface_transport_64k {
	static String TAG = "HS_TRANSPORT_64k";

    public native int send_keystr(int sendType,int channel,String buffer,int buflen, int keyvalue,int keyflag);
    public native int client_connect(String ipaddr);
    public native int client_disconnect();

    static {
    	try {
    		// If loading fails, only a log line records it, and native calls on this class then
    		// throw UnsatisfiedLinkError.
    		System.loadLibrary("hs_protocol_clientjni_64k");
		} catch ( UnsatisfiedLinkError ex ) {
			Log.i(TAG, "------LoadLibrary for64K------failed-------");
		}        
    }
    
	private static Hs_Protocol_Interface hsInterface = null;
	
	public static void setCallfunc(Hs_Protocol_Interface ci) {
		hsInterface = ci;
	}

	public static void callback_notify_svrinfo(String msgInfo, int infoLen) {
		
		if ( hsInterface != null ) {
			hsInterface.notify_recv_svrinfo(msgInfo, infoLen);
		} else {
			Log.i(TAG, "interface_transport_64k hsinterface callback_notify_svrinfo null" );
		}
		
	}
	
    public static void callback_notify_channelException(String errInfo,int errType) {

		if ( hsInterface != null ) {
			hsInterface.notify_recv_exception(errInfo, errType);
		} else {
			Log.i(TAG, "interface_transport_64k hsinterface callback_notify_channelException null" );
		}
    }
}
