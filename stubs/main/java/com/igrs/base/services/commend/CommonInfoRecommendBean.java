package com.igrs.base.services.commend;

import com.igrs.base.android.util.IgrsType;

/**
 * Stand-in for the IGRS SDK's play recommendation: asks the device named by to to play an item
 * (for EPG: channel gid).
 */
public class CommonInfoRecommendBean {
	private String receiveDeviceId;
	private String to;
	private IgrsType.FileType playType;
	private String gid;
	private String cid;

	public void setReceiveDeviceId(String receiveDeviceId) {
		this.receiveDeviceId = receiveDeviceId;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setPlayType(IgrsType.FileType playType) {
		this.playType = playType;
	}

	public IgrsType.FileType getPlayType() {
		return playType;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return gid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}
}
