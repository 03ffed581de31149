package com.igrs.base.lan;

import com.igrs.base.android.util.IgrsType;

/**
 * Stand-in for the IGRS SDK's LAN device record.
 */
public class IgrsLanInfo {
	private final String host;
	private final String nickName;
	private final String serviceName;
	private final IgrsType.DeviceType deviceType;

	public IgrsLanInfo(String host, String nickName, String serviceName, IgrsType.DeviceType deviceType) {
		this.host = host;
		this.nickName = nickName;
		this.serviceName = serviceName;
		this.deviceType = deviceType;
	}

	public String getHost() {
		return host;
	}

	public String getNickName() {
		return nickName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public IgrsType.DeviceType getDeviceType() {
		return deviceType;
	}
}
