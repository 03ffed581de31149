/*
 * Turns Wi-Fi broadcasts into Handler messages for the rest of the app, through handlers that
 * screens register with the static setters and that onReceive reads at delivery time. On a network
 * disconnect it clears CallbackDlna.flag_protocol_state. It then sends Protocol_Close and
 * mNetworkFailed to VReceiverHandler, and mNetworkFailed to MediaHandler. On connect it sends
 * Protocol_Start and mNetworkConnected to VReceiverHandler only. Wi-Fi radio enable and disable go
 * to RightFragment's device callback handler as Config codes.
 */
package com.zalmevik.hishare.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.zalmevik.hishare.Fragment.RightFragment;
import com.zalmevik.hishare.MultiMedia.UtilClass.MediaContent;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.protocol.dlna.CallbackDlna;

/**
 * ClassName:VReceiver
 * Function: wifi listen
 *
 */
public class VReceiver extends BroadcastReceiver {
	private final String TAG = "VReceiver";
	public static final int mNetworkFailed = -1;
	public static final int mNetworkConnected = 1;
	/**
	 * Static so every receiver instance sees the handlers registered by screens; a null handler is
	 * skipped when a broadcast arrives.
	 */
	public static Handler VReceiverHandler = null;
	public static Handler MediaHandler = null;
	
	public static void setMedaiHandler(Handler mMediaHandler){
		MediaHandler = mMediaHandler;
	}
	public static void removeMediaHandler() {
		MediaHandler= null;
	}

	public static void setHandler(Handler mHandler){
		VReceiverHandler = mHandler;
	}
	
	public static void removeHandler(Handler mHandler){
		// The argument is not compared with the current handler, so whatever is registered gets
		// cleared.
		VReceiverHandler= null;
	}
	

	public void onReceive(Context context, Intent intent) {
		// monitor the state change of the wifi network
		if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
			// Each state check below is a separate if, but a NetworkInfo has one state, so at most
			// one branch runs per broadcast.
			NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);	
			
			if (mNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTING)) {
				Log.i(TAG, "wifi网络连接断开 1111");
			}
			
			if (mNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				
				// Cleared before any message is sent, so handlers reacting to those messages
				// already see it false.
				CallbackDlna.flag_protocol_state = false;
				
				Log.d("MusicPlayerAcitivity","VReceiverHandler="+VReceiverHandler);
				if(VReceiverHandler!=null)
				{
					Message mMsg1 = VReceiverHandler.obtainMessage(MediaContent.Protocol_Close);
					// Sent before the mNetworkFailed message on the same handler, so its Looper
					// handles the close first.
					VReceiverHandler.sendMessage(mMsg1);	
					Log.i(TAG, "mMsg1: " + mMsg1);
					VReceiverHandler.sendEmptyMessage(mNetworkFailed);
				}
				
				if(MediaHandler!=null)
				{
					// MediaHandler only hears about disconnects; the connected branch below does
					// not notify it.
					MediaHandler.sendEmptyMessage(mNetworkFailed);
				}
				
			}
	
			if(mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTING)){
			}
	
			if(mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
				if(VReceiverHandler!=null)
				{
					// Protocol_Start goes first and mNetworkConnected second; flag_protocol_state
					// is not touched here.
					Message mMsg2 = VReceiverHandler.obtainMessage(MediaContent.Protocol_Start);
					VReceiverHandler.sendMessage(mMsg2);
					Log.i(TAG, "mMsg: " + mMsg2);
					VReceiverHandler.sendEmptyMessage(mNetworkConnected);
				}
			}
		}
		
		if(intent.getAction().equals(WifiManager.NETWORK_IDS_CHANGED_ACTION)){
			Log.d(TAG, "network ids changed");
			Log.i(TAG, "555555555 ");
		}
		
		if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
			Log.i(TAG, "66666666 ");
			// If the extra is missing, the state falls back to WIFI_STATE_DISABLING, which only
			// logs.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_DISABLING);
			
			// Looked up on every broadcast. When it is null the state change is dropped, including
			// the log lines.
			Handler mHandler=RightFragment.getDeviceCallBackHandler();
			if(mHandler != null){
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLING:
					Log.i(TAG, "WIFI_STATE_DISABLING");
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					Log.i(TAG, "WIFI_STATE_DISABLED");
					// Only DISABLED and ENABLED reach the handler; transitional and unknown states
					// are just logged.
					mHandler.sendEmptyMessage(Config.CONNECT_CHANGE_TO_DISABLE);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					Log.i(TAG, "WIFI_STATE_ENABLING");
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					Log.i(TAG, "WIFI_STATE_ENABLED");
					mHandler.sendEmptyMessage(Config.CONNECT_CHANGE_TO_WIFI);
					break;		
				case WifiManager.WIFI_STATE_UNKNOWN:
					Log.i(TAG, "WIFI_STATE_UNKNOWN");
					break;

				default:
					
					break;
				}			
			}
		}
	}
}
