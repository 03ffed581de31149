/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the report strategy of an
 * app: switches, record file size (KB), fetch period (s), per-log-id strategies, network policies,
 * message ids.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class AppStrategyInfoList extends BaseInfo {
	private String resultCode;
	private String logVersion;
	private String totalSwitch;
	private String fileSize;
	private String duration;
	private final List<AppStrategyInfo> appStrategyList = new ArrayList<AppStrategyInfo>();
	private final List<NetPolicy> netPolicyList = new ArrayList<NetPolicy>();
	private final List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getLogVersion() {
		return logVersion;
	}

	public void setLogVersion(String logVersion) {
		this.logVersion = logVersion;
	}

	public String getTotalSwitch() {
		return totalSwitch;
	}

	public void setTotalSwitch(String totalSwitch) {
		this.totalSwitch = totalSwitch;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<AppStrategyInfo> getAppStrategyList() {
		return appStrategyList;
	}

	public List<NetPolicy> getNetPolicyList() {
		return netPolicyList;
	}

	public List<MsgInfo> getMsgInfoList() {
		return msgInfoList;
	}
}
