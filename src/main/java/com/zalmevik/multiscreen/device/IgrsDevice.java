/*
 * Converts IGRS LAN discovery results into IgrsDevice records that carry the same capability
 * fields as the private-protocol devices. Host, nickname, service name and device type are copied
 * from each IgrsLanInfo. The protocol type is the IGRS constant, and the capability values are set
 * to fixed defaults rather than read from the device.
 */
package com.zalmevik.multiscreen.device;

import com.igrs.base.android.util.IgrsType;
import com.igrs.base.lan.IgrsLanInfo;
import com.zalmevik.multiscreen.Utils.MsConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IgrsDevice implements Serializable {

	/**
	 * The generated serialVersionUID
	 */
	private static final long serialVersionUID = -3100291660484398327L;
	public String host;
	public String nickName;// * TV Name
	public String serviceName;

	public IgrsType.DeviceType deviceType;// * device type
	public int deviceTypeMode; // * 机顶盒 1:电视 0

	public int protocolType;// * IGRS TV protocolType=0

	public String remoteType; // * 电视的控制器的类型0是红外 ，2是蓝牙

	public boolean tvProgramSupport;// *节目汇聚开关
	public boolean voiceSupport; // *语音开关
	public boolean inputMethodSupport; // *键鼠开关
	public boolean isK370;// k370机型标识
	public boolean wirelessHeadsetSupport;// *无线耳机开关

	static public ArrayList<IgrsDevice> toHisenseIgrsDeviceInfo(
			List<IgrsLanInfo> lanInfos) {
		ArrayList<IgrsDevice> igrsDevices = new ArrayList<IgrsDevice>();
		// A null list gives null, and an empty list gives an empty result.
		if (lanInfos == null)
			return null;

		for (IgrsLanInfo lanInfo : lanInfos) {
			IgrsDevice hisenseDevice = new IgrsDevice();
			hisenseDevice.host = lanInfo.getHost();
			hisenseDevice.nickName = lanInfo.getNickName();
			hisenseDevice.serviceName = lanInfo.getServiceName();
			IgrsType.DeviceType deviceType = lanInfo.getDeviceType();
			hisenseDevice.deviceType = deviceType;
			hisenseDevice.protocolType = MsConfig.ProtocolType.PROTOCOL_IGRS;// IGRS PROTOCLETYPE=0;
			// Every IGRS device gets remote type "0" and program, voice and input support switched
			// on, with K370 and wireless headset switched off.
			hisenseDevice.remoteType = "" + 0;// 电视的控制器的类型0是红外 2是蓝牙
												// 默认为0
			hisenseDevice.tvProgramSupport = true;// *节目汇聚开关
			hisenseDevice.voiceSupport = true; // *语音开关
			hisenseDevice.inputMethodSupport = true; // *键鼠开关
			hisenseDevice.isK370 = false;
			hisenseDevice.wirelessHeadsetSupport = false;
			// Only IgrsType.DeviceType.tv maps to 0. Every other type, including a null type, maps
			// to 1, matching the 0 TV / 1 set-top encoding used by HppDevice.
			if (hisenseDevice.deviceType == IgrsType.DeviceType.tv)
				hisenseDevice.deviceTypeMode = 0;
			else
				hisenseDevice.deviceTypeMode = 1;
			igrsDevices.add(hisenseDevice);
		}
		return igrsDevices;

	}// end toHisenseIgrsDeviceInfo

}
