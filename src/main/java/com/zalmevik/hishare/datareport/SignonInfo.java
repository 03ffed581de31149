/*
 * Holds a sign-on result as a serializable BaseInfo, built either from a SignonReplyInfo or from
 * an ErrorInfo. The private constructor limits creation to these two factory methods.
 */
package com.zalmevik.hishare.datareport;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

public class SignonInfo extends BaseInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int customerId;
	private int subsriberId;
	private String token;
	private int tokenExpireTime;
	private String deviceId;
	private String loginName;
	
	private SignonInfo() {
		
	}
	
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo info, String login, String deviceId) {
		// Null input yields null rather than an empty instance.
		if(info == null)
			return null;
		SignonInfo signonInfo = new SignonInfo();
		// The numeric reply becomes the status string; a reply of 0 gives "0".
		signonInfo.setStatus(Integer.toString(info.getReply()));
		signonInfo.customerId = info.getCustomerId();
		signonInfo.subsriberId = info.getSubscriberId();
		signonInfo.token = info.getToken();
		signonInfo.tokenExpireTime = info.getTokenExpireTime();
		signonInfo.deviceId = deviceId;
		signonInfo.loginName = login;
		return signonInfo;
	}
	
	public SignonInfo fromError(ErrorInfo errorInfo) {
		// An error result carries status "1" and the error info, with the id, token and name
		// fields left at 0 or null.
		if(errorInfo == null)
			return null;
		
		SignonInfo info = new SignonInfo();
		info.setStatus("1");
		info.setErrorInfo(errorInfo);
		return info;
	}

	public int getCustomerId() {
		return customerId;
	}

	public int getSubscriberId() {
		return subsriberId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getToken() {
		return token;
	}

	public int getTokenExpireTime() {
		return tokenExpireTime;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
