/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service), which can't be had:
 * the base of its reply beans, a status ("0" = ok) and the error of a failed call.
 */
package com.zalmevik.hitv.hicloud.bean.global;

public class BaseInfo {
	private String status;
	private ErrorInfo errorInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
