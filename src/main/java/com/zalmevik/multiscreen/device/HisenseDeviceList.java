/*
 * Keeps one static list of HisenseDevice entries shared process-wide; getDeviceList returns that
 * same list object, so changes made through it reach every lookup.
 */
package com.zalmevik.multiscreen.device;

import java.util.ArrayList;

public class HisenseDeviceList {

	private static ArrayList<HisenseDevice> deviceList = new ArrayList<HisenseDevice>();

	public static ArrayList<HisenseDevice> getDeviceList() {
		return deviceList;
	}

	public static void deviceListClear() {
		deviceList.clear();
	}

	/**
	 * Clears before adding, so a repeated refresh replaces the devices instead of duplicating
	 * them.
	 */
	public static void addAll(ArrayList<HisenseDevice> devicelists) {
		deviceList.clear();
		deviceList.addAll(devicelists);
	}

	public static int getDeviceCount() {
		return deviceList.size();
	}

	public static HisenseDevice getDeviceByName(String name) {
		HisenseDevice device = null;
		// Returns the first device whose name matches, else null; name must be non-null or equals
		// throws.
		for (int i = 0; i < getDeviceCount(); i++) {
			device = deviceList.get(i);
			if (name.equals(device.getName())) {
				break;
			} else {
				device = null;
			}
		}
		return device;
	}

	public static HisenseDevice getDeviceByIp(String ip) {
		HisenseDevice device = null;
		for (int i = 0; i < getDeviceCount(); i++) {
			device = deviceList.get(i);
			if (ip.equals(device.getIp())) {
				break;
			} else {
				device = null;
			}
		}
		return device;
	}
}
