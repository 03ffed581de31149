package com.igrs.base.parcelable;

/**
 * Stand-in for the IGRS SDK's LAN command parcel: a control command (class, ctrl, type, param,
 * value) for the device named by to.
 */
public class LanReferenceCmdInfoBean extends BaseNetWorkInfoBean {
	private String to;
	private String cmdClass;
	private String cmdCtrl;
	private String cmdType;
	private String cmdParam;
	private String cmdValue;

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public void setCmdClass(String cmdClass) {
		this.cmdClass = cmdClass;
	}

	public String getCmdClass() {
		return cmdClass;
	}

	public void setCmdCtrl(String cmdCtrl) {
		this.cmdCtrl = cmdCtrl;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public void setCmdParam(String cmdParam) {
		this.cmdParam = cmdParam;
	}

	public void setCmdValue(String cmdValue) {
		this.cmdValue = cmdValue;
	}

	public String getCmdValue() {
		return cmdValue;
	}
}
