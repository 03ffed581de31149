/*
 * Java binding for the native library hs_protocol_clientjni. The instance native methods connect
 * to an address, send key strings and disconnect. The static callback methods pass incoming server
 * info and channel exceptions to the one Hs_Protocol_Interface last given to setCallfunc.
 * Callbacks made while no receiver is set are only logged.
 */
package com.zalmevik.hs_demo_control;

import android.util.Log;

public class Interface_transport {
	static String TAG = "HS_TRANSPORT";

    public native int send_keystr(int sendType,int channel,String buffer,int buflen, int keyvalue,int keyflag);
    public native int client_connect(String ipaddr);
    public native int client_disconnect();

    static {
    	// A failed load is only logged, so the class still initialises, but any later call to its
    	// native methods throws UnsatisfiedLinkError.
    	try {
    		System.loadLibrary("hs_protocol_clientjni");
		} catch ( UnsatisfiedLinkError ex ) {
			Log.i(TAG, "------LoadLibrary------failed-------");
		} 
    }
    
	/**
	 * Static, so one receiver serves every instance of this class, and each setCallfunc call
	 * replaces the previous one.
	 */
	private static Hs_Protocol_Interface hsInterface = null;
	
	public static void setCallfunc(Hs_Protocol_Interface ci) {
		hsInterface = ci;
	}

	public static void callback_notify_svrinfo(String msgInfo, int infoLen) {
		
		if ( hsInterface != null ) {
			hsInterface.notify_recv_svrinfo(msgInfo, infoLen);
		} else {
			Log.i(TAG, "interface_transport_1k hsinterface callback_notify_svrinfo null" );
		}
		
	}
	
    public static void callback_notify_channelException(String errInfo,int errType) {

		if ( hsInterface != null ) {
			hsInterface.notify_recv_exception(errInfo, errType);
		} else {
			Log.i(TAG, "interface_transport_1k hsinterface callback_notify_channelException null" );
		}
    }
}
