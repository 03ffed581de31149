/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): on which network type
 * (0 any, 1 Wi-Fi, 2 mobile, 3 Wi-Fi or wired) uploads may run (reportSwitch 1).
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

public class NetPolicy {
	private final int netType;
	private final int reportSwitch;

	public NetPolicy(int netType, int reportSwitch) {
		this.netType = netType;
		this.reportSwitch = reportSwitch;
	}

	public int getNetType() {
		return netType;
	}

	public int getReportSwitch() {
		return reportSwitch;
	}
}
