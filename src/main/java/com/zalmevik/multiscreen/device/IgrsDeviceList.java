/*
 * Keeps one static list of IgrsDevice entries shared process-wide; addAll swaps in a new set of
 * devices, and the name lookup matches on serviceName.
 */
package com.zalmevik.multiscreen.device;

import java.util.ArrayList;

public class IgrsDeviceList {
	private static ArrayList<IgrsDevice> igrsDeviceList = new ArrayList<IgrsDevice>();

	public static ArrayList<IgrsDevice> getDeviceList() {
		return igrsDeviceList;
	}

	public static void deviceListClear() {
		igrsDeviceList.clear();
	}

	public static void addAll(ArrayList<IgrsDevice> devicelist) {
		igrsDeviceList.clear();
		igrsDeviceList.addAll(devicelist);
	}

	public static int getDeviceCount() {
		return igrsDeviceList.size();
	}

	public static IgrsDevice getIgrsDeviceByName(String name) {
		IgrsDevice igrsDevice = null;
		// Returns the first device whose serviceName equals name, or null when nothing matches or
		// the list is empty.
		for (int i = 0; i < getDeviceCount(); i++) {
			igrsDevice = getDeviceList().get(i);
			if (name.equals(igrsDevice.serviceName)) {
				break;
			} else {
				igrsDevice = null;
			}
		}
		return igrsDevice;
	}

}
