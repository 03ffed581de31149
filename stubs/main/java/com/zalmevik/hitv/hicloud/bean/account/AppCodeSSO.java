/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the reply of the app
 * authentication. Reply 2: an account is signed on (single sign-on), its sign-on reply comes along;
 * reply 0: no account, the app code is for an anonymous sign-on; reply 1: refused.
 */
package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

public class AppCodeSSO {
	private final int reply;
	private final String code;
	private final String loginName;
	private final SignonReplyInfo signonReply;
	private final ErrorInfo error;

	public AppCodeSSO(int reply, String code, String loginName, SignonReplyInfo signonReply, ErrorInfo error) {
		this.reply = reply;
		this.code = code;
		this.loginName = loginName;
		this.signonReply = signonReply;
		this.error = error;
	}

	public int getReply() {
		return reply;
	}

	public String getCode() {
		return code;
	}

	public String getLoginName() {
		return loginName;
	}

	public SignonReplyInfo toSignonReply() {
		return signonReply;
	}

	public ErrorInfo getError() {
		return error;
	}
}
