package com.igrs.base.parcelable;

/**
 * Stand-in for the IGRS SDK's network info base: which network a command travels on.
 */
public class BaseNetWorkInfoBean {
	public enum NetworkType {
		LANNETWORK
	}

	private NetworkType networkType;

	public void setNetworkType(NetworkType networkType) {
		this.networkType = networkType;
	}
}
