/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the reply to a log upload.
 * logUpdate "1" asks the client to fetch the report strategy again.
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

public class ReportLogInfo extends BaseInfo {
	private String resultCode;
	private String logUpdate = "0";

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getLogUpdate() {
		return logUpdate;
	}

	public void setLogUpdate(String logUpdate) {
		this.logUpdate = logUpdate;
	}
}
