/*
 * Finds devices by polling the native device list three times, 100 ms apart, on a background
 * thread, adding devices with new IPs to the shared HppDeviceList and then telling the inside
 * callback that the search finished. Connecting and disconnecting are passed on to the
 * HppDeviceInterface singleton. setInsideCallBack must be called before a search completes,
 * because the thread calls that callback at the end.
 */
package com.zalmevik.multiscreen.managers;

import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.HppDevice;
import com.zalmevik.multiscreen.device.HppDeviceList;
import com.zalmevik.multiscreen.interfaces.protocol.HppDeviceInterface;

import java.util.ArrayList;

public class HppDeviceManager implements
InsideDeviceManager {
	private final static String TAG = "HppDeviceManager";
	private HppDeviceThread hppDThread;
	private static HppDeviceManager hppDeviceManager;
	private InsideDeviceManager.CallBack hppCallBack;
	private ArrayList<HppDevice> hppDevices = new ArrayList<HppDevice>();

	/**
	 * Number of polls per search; with the 100 ms sleep, a full search takes about 300 ms plus the
	 * time of the native calls.
	 */
	private final  int TOTAL_COUNT = 3;
	private int currentCount = 0;

	public static HppDeviceManager getHppDeviceManager() {
		synchronized (HppDeviceManager.class) {
			if (hppDeviceManager == null) {
				hppDeviceManager = new HppDeviceManager();
			}
			return hppDeviceManager;
		}
	}


	public void init() {

	}

	@Override
	public void unInit() {
		// The connection is closed first, then the list is cleared, then any running search is
		// interrupted.
		HppDeviceInterface.getHppInterface().padUnInit();
		clearDeviceList();
		stopFindDevice();
		try {
			hppDeviceManager.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void startFindDevice() {
		// A search still polling is stopped first; then both the count and the list are reset, so
		// every search does a full set of polls starting from empty.
		stopFindDevice();
		currentCount = 0;
		clearDeviceList();
		hppDThread = new HppDeviceThread();
		hppDThread.start();
	}



	public void stopFindDevice(){
		if (hppDThread != null) {
			// The thread sees the interrupt at its next sleep and leaves through its
			// InterruptedException handler, which skips the finished callback.
			hppDThread.interrupt();
		}
	}

	@Override
	public void startGetTvAbility() {

	}


	@Override
	public void connectDevice(HisenseDevice device) {
		HppDeviceInterface.getHppInterface().padInit(device);
	}

	@Override
	public void disConnectDevice() {
		HppDeviceInterface.getHppInterface().padUnInit();
	}

	public ArrayList<HppDevice> getDeviceList(){
		return  HppDeviceList.getDeviceList();
	}

	public void setInsideCallBack(com.zalmevik.multiscreen.managers.InsideDeviceManager.CallBack listener) {
		hppCallBack = listener;
	}

	public void clearDeviceList() {
		HppDeviceList.deviceListClear();
	}

	class HppDeviceThread extends Thread {

		@Override
		public void run() {
			try {

				// With currentCount reset to 0, the loop polls at counts 0, 1 and 2 and stops once
				// the count reaches 3.
				while (currentCount < TOTAL_COUNT) {
					Log.d(TAG, "HppDeviceThread------------->" + currentCount);
					currentCount ++;
					updateHppDeviceList();
					sleep(100);
				}
				// Reached only when all polls finish without an interrupt.
				hppCallBack.onHppFindDeviceFinished();

			} catch (InterruptedException e) {
				// The interrupt flag is set again after the exception has cleared it.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Update hpp device list
	 */
	private void updateHppDeviceList(){
		// A null result, returned when the native call fails, adds nothing for this poll.
		hppDevices = getHppDeviceList();
		if(hppDevices != null){
			ArrayList<HppDevice> updateData = new ArrayList<HppDevice>();
			for(int i=0;i<hppDevices.size();i++){
				// Devices whose IP is already in the shared list are skipped, so repeated polls
				// add only new IPs.
				if(HppDeviceList.getHppDeviceByIp(hppDevices.get(i).IP) == null){
					updateData.add(hppDevices.get(i));
				}
			}
			HppDeviceList.addAll(updateData);
		}
	}

	public HppDevice getHppDeviceByName(String deviceName){
		return HppDeviceList.getHppDeviceByName(deviceName);
	}

	private ArrayList<HppDevice> getHppDeviceList()
	{
		return HppDeviceInterface.getHppInterface()
				.GetProtocolDeviceList();
	}
}
