/*
 * Turns remote-control button presses into key command strings and sends them to the connected
 * device through HisenseDeviceInterface.sendCmd, showing the NoDevice toast whenever a send does
 * not report success. One lazily created instance holds the context used for those toasts.
 * onclick_key maps a view id to a key string taken from RemoteKeyInterface, while sendKey sends a
 * string the caller has already built. Buttons from different screens can share one case and so
 * send the same key, and an id with no case sends nothing and shows no toast.
 */
package com.zalmevik.hishare.view.remotefora;

import android.content.Context;
import android.widget.Toast;

import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.RemoteKeyInterface;
import com.zalmevik.hishare.hall.R;

public class RemoteKeyManager {
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static RemoteKeyManager instance;
	/**
	 * Set only in the constructor and never reassigned; used only as the context for the NoDevice
	 * toasts.
	 */
	private Context context;
	public static RemoteKeyManager getInstance(){
		if(instance == null){
			instance = new RemoteKeyManager();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way in. If getAppContext returns null at this moment,
	 * the field stays null for the life of the singleton.
	 */
	private RemoteKeyManager() {
		context = HisenseShareApplication.getAppContext();
	}
	
	
	/**
	 * Sends a ready-made command string unchanged. A toast appears only when sendCmd does not
	 * report success.
	 */
	public void sendKey(String msg){
	    boolean isSendSucceed = false;
	    // Every send in this class passes 0 as the second argument to sendCmd.
	    isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(msg, 0);
	    if (!isSendSucceed){
	        Toast.makeText(context, R.string.NoDevice, Toast.LENGTH_LONG).show();
	    }
	}
	
	
	/**
	 * Resolves the clicked view id to one key getter and sends that key with the same sendCmd(key,
	 * 0) call that sendKey uses. For example, btn_home, ibtn_navi_home and ibtn_mouse_home share a
	 * case, so all three send getKeyHome. The toast check runs once after the switch, for
	 * whichever branch ran.
	 */
	public void onclick_key(int viewId){
	    boolean isSendSucceed = false;
		// Fetched once per click before the switch; only the getter in the matching case is then
		// called.
		RemoteKeyInterface mRemoteKeyInterface = RemoteKeyInterface.getInstance();
		// Java requires case labels to be compile-time constants, so this switch compiles only
		// where the R.id fields are final constants.
		switch(viewId)
		{
		
		// Sends the same key as bt_number_key1 further down.
		case com.zalmevik.hishare.hall.R.id.btn_digital:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey1(), 0);	
			break;
		
		case com.zalmevik.hishare.hall.R.id.btn_smart:   
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_menu:  
		case com.zalmevik.hishare.hall.R.id.ibtn_mouse_menu:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyMenu(), 0);	
			break;
		// Sends the same key as bt_number_well further down.
		case com.zalmevik.hishare.hall.R.id.btn_play_pause:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyAlternates(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_return:  
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_return:  
		case com.zalmevik.hishare.hall.R.id.ibtn_mouse_return:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyReturns(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_keyup:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyUp(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_keydown:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyDown(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_keyleft:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyLeft(), 0);
			break;
		case com.zalmevik.hishare.hall.R.id.bt_keyright:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyRight(), 0);
			break;
		case com.zalmevik.hishare.hall.R.id.bt_ok:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyOk(), 0);
			break;
		case com.zalmevik.hishare.hall.R.id.btn_home:  
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_home:  
		case com.zalmevik.hishare.hall.R.id.ibtn_mouse_home:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyHome(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_mute:  
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_voice_mute: 
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyMute(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_input:  
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeySources(), 0);	
			break;
		
		case com.zalmevik.hishare.hall.R.id.btn_voice_up:
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_voice_plus:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyVolumeUp(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_voice_down:
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_voice_minus:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyVolumeDown(), 0);	
			break;
		// Both settings buttons send getKeyRests.
		case com.zalmevik.hishare.hall.R.id.btn_settings:  
		case com.zalmevik.hishare.hall.R.id.ibtn_navi_setting:  		
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyRests(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_tv:     
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyTvVidaa(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_ch_up:    
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyChannelUp(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_vod:    
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyVodVidaa(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_ch_down:  
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyChannelDown(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_media:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyMediaVidaa(), 0);
			break;
		case com.zalmevik.hishare.hall.R.id.btn_apps:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyAppVidaa(), 0);
			break;
		// Sends the same key as bt_number_star further down.
		case com.zalmevik.hishare.hall.R.id.btn_i:    
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyInfo(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_red:   
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyRed(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_yellow:  
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyYellow(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_green:  
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyGreen(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.btn_blue:  
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyBlue(), 0);	
			break;
		
		case com.zalmevik.hishare.hall.R.id.bt_number_key1:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey1(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key2:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey2(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key3:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey3(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key4:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey4(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key5:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey5(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key6:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey6(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key7:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey7(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key8:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey8(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key9:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey9(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_key0:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKey0(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_star:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyInfo(), 0);	
			break;
		case com.zalmevik.hishare.hall.R.id.bt_number_well:
			isSendSucceed = HisenseDeviceInterface.getInstance().sendCmd(mRemoteKeyInterface.getKeyAlternates(), 0);	
			break;
		// Returns before the toast check. isSendSucceed is still false here, so falling through
		// would show NoDevice for a view id that sent nothing.
		default:
			return;
			
		}
		
		// As in sendKey, the toast shows when sendCmd did not report success.
		if (!isSendSucceed){
		    Toast.makeText(context, R.string.NoDevice, Toast.LENGTH_LONG).show();
		}

	}
}
