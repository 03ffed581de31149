/*
 * Forwards remote-control requests for the currently selected TV to a SendKeyControlHandler that
 * runs on its own background thread. One lazily created instance starts that thread once. Each
 * request method reads the current device from HisenseDeviceManager, stores it in currentDevice,
 * and returns false if there is none. Otherwise it passes a GeneralUtil command constant, or text
 * from the caller, with the device to one of the handler's send methods and returns true. A true
 * result only means the request was handed to the handler, not that the TV answered.
 */
package com.zalmevik.multiscreen.managers;

import android.os.HandlerThread;
import android.os.Message;

import com.zalmevik.multiscreen.Utils.GeneralUtil;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;

public class SendKeyManager {

	/**
	 * Device used by the most recent request; every call overwrites it, so it is not a lasting
	 * selection.
	 */
	HisenseDevice currentDevice;
	private SendKeyControlHandler sendKeyPlayControl;
	/**
	 * Private, so instances come only from getInstance. The HandlerThread is started before its
	 * looper is read, because getLooper returns null for a thread that has not been started.
	 */
	private SendKeyManager() {
		HandlerThread handlerThread = new HandlerThread("MultiScreenThread");
		handlerThread.start();
		// handleMessage is overridden with an empty body, so messages sent to this handler get no
		// processing in this override.
		sendKeyPlayControl = new SendKeyControlHandler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		};
	}
	private static SendKeyManager instance;

	public static SendKeyManager getInstance() {
		// Locking on the class means that concurrent first calls create one instance and start one
		// thread.
		synchronized (SendKeyManager.class) {
			if (instance == null) {
				instance = new SendKeyManager();
			}
			return instance;
		}
	}

	public boolean sendCmd(String cmd, int keyValue) {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		// A null or empty command is rejected in the same way as a missing device, so false can
		// mean either case.
		if (currentDevice != null && cmd != null && !"".equals(cmd)) {
			sendKeyPlayControl.sendKeyCode(cmd, currentDevice,keyValue);
			return true;
		} else {
			return false;
		}
	}

	public boolean getEpgVersion(){
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.getTVEPGversion(GeneralUtil.GET_CHANNEL_VERSION, currentDevice);
		return true;
	}
	public boolean getEpgCount() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.getTVEpgCount(GeneralUtil.GET_CHANNEL_TOTAL, currentDevice);
		return true;
	}
	public boolean getCurrentChannel() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.getCurrentChannel(GeneralUtil.GET_CURRENT_CHANNEL, currentDevice);
		return true;
	}
	public boolean getEpgList() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.getTVEpgListInfo(GeneralUtil.GET_CHANNEL_LIST, currentDevice);
		return true;
	}
	
	public boolean sendEpgChannel(String channel){
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendEpgChannel(channel, currentDevice);
		return true;
	}
	// 发送软键盘开始事件
	public boolean startInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.START_INPUT_METHOD, currentDevice);
		return true;
	}
	//获取输入框内容
	public boolean getTVContent(){
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.GET_TV_CONTENT, currentDevice);
		return true;
	}
	// 软键盘结束事件
	public boolean closeInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.CLOSE_INPUT_METHOD, currentDevice);
		return true;
	}
	public boolean commitInput() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.COMMIT_INPUT_METHOD, currentDevice);
		return true;
	}
	public boolean startBeat() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.TICK_INPUT_METHOD, currentDevice);
		return true;
	}
	// 向TV发送输入框内容
	public boolean sendContent(String cmd) {
		// For cmd "abc" the text is the SEND_EDIT_CONTENT constant followed by "$abc", and a null
		// cmd becomes "$null". The string is built before the device check, so it is thrown away
		// when no device is set.
		String sendString = GeneralUtil.SEND_EDIT_CONTENT+"$"+cmd;
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(sendString , currentDevice);
		return true;
	}
	// 发送语音控制开始事件
	public boolean startVoice() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendVoiceValue(GeneralUtil.START_VOICE_CONTROL, currentDevice);
		return true;
	}
	public boolean closeVoice() {
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendVoiceValue(GeneralUtil.CLOSE_VOICE_CONTROL, currentDevice);
		return true;
	}
	
	//获取输入能力
	public boolean getTVAbility(){
		currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
		if(currentDevice == null){
			return false;
		}
		sendKeyPlayControl.sendInputValue(GeneralUtil.GET_TV_ABILITY, currentDevice);
		return true;
	}
}
