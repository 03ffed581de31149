/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the reply of a sign-on.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

public class SignonReplyInfo {
	private final int reply;
	private final int customerId;
	private final int subscriberId;
	private final String token;
	private final int tokenExpireTime;
	private final ErrorInfo error;

	public SignonReplyInfo(int reply, int customerId, int subscriberId, String token, int tokenExpireTime, ErrorInfo error) {
		this.reply = reply;
		this.customerId = customerId;
		this.subscriberId = subscriberId;
		this.token = token;
		this.tokenExpireTime = tokenExpireTime;
		this.error = error;
	}

	public int getReply() {
		return reply;
	}

	public int getCustomerId() {
		return customerId;
	}

	public int getSubscriberId() {
		return subscriberId;
	}

	public String getToken() {
		return token;
	}

	public int getTokenExpireTime() {
		return tokenExpireTime;
	}

	public ErrorInfo getError() {
		return error;
	}
}
