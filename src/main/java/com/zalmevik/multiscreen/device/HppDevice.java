/*
 * Parses the text discovery reply of private-protocol devices into HppDevice records.
 * toHppDeviceInfo splits the reply on "#", keeps the segments that contain "udpchannelsurport",
 * and fills each record with the static extractors. The extractors find a key, skip one separator
 * character after it, and read either up to the next CRLF or a single character. Each kept device
 * is also queried through the native client for its server version, which decides is64K and
 * whether the device is listed.
 */
package com.zalmevik.multiscreen.device;

import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.Utils.Util;
import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;
import com.alberia.jni_disclient;

import java.util.ArrayList;

public class HppDevice {
	private static final String TAG = "HppDevice";

	public String deviceName;
	public String IP;

	public int deviceType; // * 0是电视 ，1是机顶盒
	public int protocolType;// * 0是igrs设备，1私有协议设备
	public String remoteType;// * 电视的控制器的类型0是红外 ，2是蓝牙

	public boolean tvProgramSupport;// *节目汇聚开关
	public boolean voiceSupport; // *语音开关
	public boolean inputMethodSupport; // *键鼠开关
	public boolean wirelessHeadsetSupport;// *无线耳机开关
	public boolean isK370;// k370机型标识
	public boolean is64K;// 是否为64_k

	static public String[] getDevicelist(String allInfo) {
		return allInfo.split("#");

	}

	static public String[] getDeviceinfo(String deviceListInfo) {
		return deviceListInfo.split("\r\n");

	}

	/** 获取到ip字符串 */
	static public String getHostIp(String info) {
		if (info == null)
			return null;
		// The value starts at the first "ip=" and ends at the first CRLF after it, so
		// "ip=abc\r\nx" gives "abc". A segment without "ip=" makes substring throw.
		String hostip = info.substring(info.indexOf("ip="));
		hostip = hostip.substring(hostip.indexOf("ip=") + 3,
				hostip.indexOf("\r\n"));
		return hostip;
	}

	/*
	 * 查询电视是否支持节目汇聚协议，支持返回true
	 */
	static public boolean getTvSupport(String info) {
		String TvStr = Util.getAbilityStr(info, "tvprogramgather");
		if (TvStr.equals("1")) {
			return true;
		}
		return false;
	}

	static public String getTVServiceName(String info) {
		if (info == null)
			return null;
		String tvServiceName = info.substring(info.indexOf("devicename"));
		// The offset 11 skips the 10-character key plus one separator, so "devicename=Den\r\n"
		// yields "Den".
		tvServiceName = tvServiceName.substring(
				tvServiceName.indexOf("devicename") + 11,
				tvServiceName.indexOf("\r\n"));
		return tvServiceName;

	}

	/** 1 机顶盒 0电视 */
	static private int getDeviceType(String info) {
		int deviceType = 0;
		String typeStr = Util.getAbilityStr(info, "ismediacenter");

		// Values "1" and "2" both map to 1, while "0" and any other value give 0.
		if (typeStr.equals("0"))
			deviceType = 0;
		else if (typeStr.equals("1"))
			deviceType = 1;
		else if (typeStr.equals("2"))
			deviceType = 1;
		return deviceType;
	}

	/** 0红外，1圆点蓝牙，2旋风蓝牙 */
	static private String getRemoteType(String info) {
		String typeStr = Util.getAbilityStr(info, "remotecontrolsolution");
		// The reported code is shifted down by one: "1" becomes "0", "2" becomes "1" and "3"
		// becomes "2". Unknown values fall back to "0".
		if (typeStr.equals("1"))
			return "0";
		else if (typeStr.equals("2"))
			return "1";
		else if (typeStr.equals("3"))
			return "2";
		else
			return "0";
	}

	/** getVoiceSupport 语音开关当值为1时候开关打开状态 */
	static public boolean getVoiceSupport(String info) {
		String VoiceStr = Util.getAbilityStr(info, "padvoicesurport");
		if (VoiceStr.equals("1"))
			return true;
		else
			return false;
	}

	/** 无线耳机开关 当值为1时候开关打开状态 */
	static public boolean getWirelessHeadsetSupport(String info) {
		if (info == null)
			return false;
		if (info.contains("wireless_headset")) {
			String swStr = info.substring(info.indexOf("wireless_headset"));
			// Offset 17 skips the 16-character key and one separator and takes a single character,
			// so "wireless_headset=1" gives true. Any value other than "1" gives false.
			swStr = swStr.substring(swStr.indexOf("wireless_headset") + 17,
					swStr.indexOf("wireless_headset") + 18);
			if (swStr.equals("1")) {
				return true;
			} else if (swStr.equals("0")) {
				return false;
			}
		}
		return false;
	}

	static public boolean getIsK370(String info) {
		if (info == null)
			return false;
		if (info.contains("tvisk370")) {
			String swStr = info.substring(info.indexOf("tvisk370"));
			// Offset 9 skips the 8-character key and one separator and reads one character. Only
			// "1" yields true.
			swStr = swStr.substring(swStr.indexOf("tvisk370") + 9, swStr
					.indexOf("tvisk370") + 10);
			if (swStr.equals("1")) {
				return true;
			} else if (swStr.equals("0")) {
				return false;
			}
		}
		return false;
	}

	static public boolean getInputSupport(String info) {
		String InputStr = Util.getAbilityStr(info, "padinputsurport");
		if (InputStr.equals("1"))
			return true;
		else
			return false;
	}

	static public ArrayList<HppDevice> toHppDeviceInfo(String lanInfo) {
		ArrayList<HppDevice> hppdevices = new ArrayList<HppDevice>();
		// A null reply returns null instead of the empty list. A reply with no matching segments
		// returns an empty list.
		if (lanInfo == null)
			return null;

		String[] devicelist = getDevicelist(lanInfo);
		// Index 0 is skipped, so only the segments after the first "#" are treated as devices.
		for (int i = 1; i < devicelist.length; i++) {
			if (devicelist[i].contains("udpchannelsurport")) {
				HppDevice dev = new HppDevice();
				dev.IP = getHostIp(devicelist[i]);
				dev.tvProgramSupport = getTvSupport(devicelist[i]);

				dev.inputMethodSupport = getInputSupport(devicelist[i]);
				dev.voiceSupport = getVoiceSupport(devicelist[i]);
				dev.protocolType = MsConfig.ProtocolType.PROTOCOL_HPP;
				dev.deviceName = getTVServiceName(devicelist[i]);
				dev.remoteType = getRemoteType(devicelist[i]);
				dev.deviceType = getDeviceType(devicelist[i]);
				dev.wirelessHeadsetSupport = getWirelessHeadsetSupport(devicelist[i]);
				dev.isK370 = getIsK370(devicelist[i]);

				jni_disclient proxy = new jni_disclient();
				// One native version query is made for each kept device, using the IP parsed
				// above.
				String svn = proxy.getServerVerSvn(dev.IP);

				// A version string containing "SVN" marks a 64K device, which is always listed.
				// Other devices are listed only when isDeviceShowAll() is true, though they are
				// still logged below.
				if (svn != null && svn.contains("SVN")) {
					dev.is64K = true;
					hppdevices.add(dev);
				} else {
					dev.is64K = false;
					if (HisenseMultiScreenRegister.isDeviceShowAll()) {
						hppdevices.add(dev);
					}
				}
				Log.d(TAG, "devicelist[" + i + "]:" + dev.deviceName
						+ " is support private protocol." + "And support_64K "
						+ dev.is64K);

			} else {

				// 不支持私有协议的设备被过滤掉
				Log.d(TAG, "devicelist[" + i
						+ "] is not support private protocol.");
			}

		}
		return hppdevices;

	}
}
