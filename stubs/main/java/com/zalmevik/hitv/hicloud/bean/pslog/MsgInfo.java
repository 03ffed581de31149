/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the message id to send logs
 * with, per message type (1 record files, 2 real-time records).
 */
package com.zalmevik.hitv.hicloud.bean.pslog;

public class MsgInfo {
	private final int msgType;
	private final int msgId;

	public MsgInfo(int msgType, int msgId) {
		this.msgType = msgType;
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getMsgId() {
		return msgId;
	}
}
