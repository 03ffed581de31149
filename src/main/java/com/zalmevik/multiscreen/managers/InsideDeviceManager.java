package com.zalmevik.multiscreen.managers;

import com.zalmevik.multiscreen.device.HisenseDevice;

import java.util.ArrayList;

/**
 * Shared lifecycle for a discovery backend: init, start or stop finding, read the ability, then
 * unInit. Results are reported through CallBack; getDeviceList uses a wildcard so each backend
 * returns its own device list type.
 */
public interface InsideDeviceManager {

	/**
	 * Call back of InsideDeviceManager
	 */
	interface CallBack {

		/**
		 * call back function of hpp find device finished
		 */
		void onHppFindDeviceFinished();

		/**
		 * call back function of igrs find device finished
		 */
		void onIgrsFindDeviceFinished();

		/**
		 * call back function of igrs get tv ability finished
		 */
		void onGetTvAbilityFinished();
	}

	/**
	 * init the manager
	 */
	void init();

	/**
	 * unInit the manger
	 */
	void unInit();

	/**
	 * start to find device
	 */
	void startFindDevice();

	/**
	 * stop to find device
	 */
	void stopFindDevice();

	/**
	 * start to get tv ability
	 */
	void startGetTvAbility();

	/**
	 * connect to device
	 * 
	 * @param hisenseDevice
	 *            device has been discovered
	 */
	void connectDevice(HisenseDevice hisenseDevice);

	/**
	 * disconnect to device
	 */
	void disConnectDevice();

	/**
	 * get the device list
	 * 
	 * @return the device list
	 */
	ArrayList<?> getDeviceList();

	/**
	 * clear the device list
	 */
	void clearDeviceList();

	/**
	 * set the call back
	 * 
	 * @param callBack
	 *            call back of InsideDeviceManager
	 */
	void setInsideCallBack(CallBack callBack);

}
