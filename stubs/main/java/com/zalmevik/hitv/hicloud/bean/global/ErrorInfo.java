/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the error of a failed call.
 */
package com.zalmevik.hitv.hicloud.bean.global;

public class ErrorInfo {
	private final String errorCode;
	private final String errorName;

	public ErrorInfo(String errorCode, String errorName) {
		this.errorCode = errorCode;
		this.errorName = errorName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorName() {
		return errorName;
	}
}
