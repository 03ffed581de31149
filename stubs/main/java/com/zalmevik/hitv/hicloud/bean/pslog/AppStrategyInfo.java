/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the strategy of one log id
 * ("version|type"): logControl "1" = write it, rtFlag "1" = send it at once.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

public class AppStrategyInfo {
	private final String logId;
	private final String logControl;
	private final String rtFlag;

	public AppStrategyInfo(String logId, String logControl, String rtFlag) {
		this.logId = logId;
		this.logControl = logControl;
		this.rtFlag = rtFlag;
	}

	public String getLogId() {
		return logId;
	}

	public String getLogControl() {
		return logControl;
	}

	public String getRtFlag() {
		return rtFlag;
	}
}
