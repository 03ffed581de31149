/*
 * Keeps one static list of HppDevice entries shared process-wide, handed out as the same object by
 * getDeviceList; lookups read the deviceName and IP fields directly.
 */
package com.zalmevik.multiscreen.device;

import java.util.ArrayList;

public class HppDeviceList {
	private static ArrayList<HppDevice> hppDeviceList = new ArrayList<HppDevice>();

	public static ArrayList<HppDevice> getDeviceList() {
		return hppDeviceList;
	}

	public static void deviceListClear() {
		hppDeviceList.clear();
	}

	/**
	 * Appends without clearing, so passing the same devices twice stores duplicates; call
	 * deviceListClear first to replace the list.
	 */
	public static void addAll(ArrayList<HppDevice> devicelist) {
		hppDeviceList.addAll(devicelist);
	}

	public static int getDeviceCount() {
		return hppDeviceList.size();
	}

	public static HppDevice getHppDeviceByName(String name) {
		HppDevice hppDevice = null;
		for (int i = 0; i < getDeviceCount(); i++) {
			hppDevice = getDeviceList().get(i);
			if (name.equals(hppDevice.deviceName)) {
				break;
			} else {
				hppDevice = null;
			}
		}
		return hppDevice;
	}

	public static HppDevice getHppDeviceByIp(String ip) {
		HppDevice hppDevice = null;
		// The first match by IP wins, null if none; a null ip throws on equals.
		for (int i = 0; i < getDeviceCount(); i++) {
			hppDevice = getDeviceList().get(i);
			if (ip.equals(hppDevice.IP)) {
				break;
			} else {
				hppDevice = null;
			}
		}
		return hppDevice;
	}
}
