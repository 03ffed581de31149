package com.zalmevik.multiscreen.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a device's name, IP and capability settings. The defaults are empty strings, an empty
 * source list, 0 for the numeric fields and false for the flags, except mindSupport.
 */
public class HisenseDevice {

	/**
	 * Device name
	 */

	private String name = "";
	/**
	 * Device IP
	 */

	private String ip = "";

	/**
	 * Player that can support types
	 * */
	private String playerType = "";

	/**
	 * Screen support
	 * */
	private String screenSupport = "";

	/**
	 * Infrared remote control support
	 * */
	private String irSupported = "";

	/**
	 * This is the only flag that starts as true.
	 */
	private boolean mindSupport = true;

	/**
	 * Device type, 0 means TV
	 * */
	private int deviceType = 0;

	private boolean pad2TvSupport = false;

	/**
	 * Starts as an empty list rather than null. setSourceDesp can replace it with any list,
	 * including null.
	 */
	private List<Map<String, String>> sourceDesp = new ArrayList<Map<String, String>>();

	private boolean tvConvergenceSupport = false;

	private boolean smartControlSupport = false;

	private boolean aiwiControlSupport = false;

	private boolean voiceControlSupport = false;

	private boolean inputMethodSupport = false;

	private int protocolType = 0;

	private String remoteType = "";

	private boolean wirelessHeadsetSupport = false;

	private boolean isK370 = false;

	private boolean is64K = false;

	/**
	 * Get device type
	 * 
	 * @return
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * Set device type
	 * 
	 * @param deviceType
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Get device ip
	 * 
	 * @return
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Set device ip
	 * 
	 * @param ip
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Get device name
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set device name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get player type which device supported
	 * 
	 * @return
	 */
	public String getPlayerType() {
		return playerType;
	}

	/**
	 * Set player type which device supported
	 * 
	 * @param playerType
	 */
	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}

	/**
	 * Check device infrared remote control support
	 * 
	 * @return
	 */
	public String getIrSupported() {
		// Infrared support is held as a String, not a boolean, and starts as an empty string.
		return irSupported;
	}

	/**
	 * Set infrared remote control support
	 * 
	 * @param irSupported
	 */
	public void setIrSupported(String irSupported) {
		this.irSupported = irSupported;
	}

	/**
	 * Check device screen support
	 * 
	 * @return
	 */
	public String getScreenSupport() {
		return screenSupport;
	}

	/**
	 * Set device screen support
	 * 
	 * @param screenSupport
	 */
	public void setScreenSupport(String screenSupport) {
		this.screenSupport = screenSupport;
	}

	/**
	 * Get device source
	 * 
	 * @return
	 */
	public List<Map<String, String>> getSourceDesp() {
		// Returns the stored list itself, so changes made through the result change this device.
		return sourceDesp;
	}

	/**
	 * Set device source
	 * 
	 * @param sourceDesp
	 */
	public void setSourceDesp(List<Map<String, String>> sourceDesp) {
		// Stores the given list reference without copying it.
		this.sourceDesp = sourceDesp;
	}

	/**
	 * Check TV Convergence support
	 * 
	 * @return
	 */
	public boolean isTvConvergenceSupport() {
		return tvConvergenceSupport;
	}

	/**
	 * Set TV Convergence support
	 * 
	 * @param tvConvergenceSupport
	 */
	public void setTvConvergenceSupport(boolean tvConvergenceSupport) {
		this.tvConvergenceSupport = tvConvergenceSupport;
	}

	/**
	 * Check smart TV control support
	 * 
	 * @return
	 */
	public boolean isSmartControlSupport() {
		return smartControlSupport;
	}

	/**
	 * Set smart TV control support
	 * 
	 * @param smartControlSupport
	 */
	public void setSmartControlSupport(boolean smartControlSupport) {
		this.smartControlSupport = smartControlSupport;
	}

	/**
	 * Check AIWI Control support
	 * 
	 * @return
	 */
	public boolean isAiwiControlSupport() {
		return aiwiControlSupport;
	}

	/**
	 * Set AIWI support
	 * 
	 * @param aiwiControlSupport
	 */
	public void setAiwiControlSupport(boolean aiwiControlSupport) {
		this.aiwiControlSupport = aiwiControlSupport;
	}

	/**
	 * Check voice control support
	 * 
	 * @return
	 */
	public boolean isVoiceControlSupport() {
		return voiceControlSupport;
	}

	/**
	 * Set voice control support
	 * 
	 * @param voiceControlSupport
	 */
	public void setVoiceControlSupport(boolean voiceControlSupport) {
		this.voiceControlSupport = voiceControlSupport;
	}

	/**
	 * Check pad input method support
	 * 
	 * @return
	 */
	public boolean isInputMethodSupport() {
		return inputMethodSupport;
	}

	/**
	 * Set pad input method support
	 * 
	 * @param inputMethodSupport
	 */
	public void setInputMethodSupport(boolean inputMethodSupport) {
		this.inputMethodSupport = inputMethodSupport;
	}

	/**
	 * Check mind support
	 * 
	 * @return
	 */
	public boolean isMindSupport() {
		return mindSupport;
	}

	/**
	 * Set mind support
	 * 
	 * @param mindSupport
	 */
	public void setMindSupport(boolean mindSupport) {
		this.mindSupport = mindSupport;
	}

	/**
	 * Check pad2tv support
	 * 
	 * @return
	 */
	public boolean isPad2TvSupport() {
		return pad2TvSupport;
	}

	/**
	 * Set pad2tv support
	 * 
	 * @param pad2TvSupport
	 */
	public void setPad2TvSupport(boolean pad2TvSupport) {
		this.pad2TvSupport = pad2TvSupport;
	}

	/**
	 * Check wireless headset support
	 * 
	 * @return
	 */
	public boolean isWirelessHeadsetSupport() {
		return wirelessHeadsetSupport;
	}

	/**
	 * Set wireless headset support
	 * 
	 * @param wirelessHeadsetSupport
	 */
	public void setWirelessHeadsetSupport(boolean wirelessHeadsetSupport) {
		this.wirelessHeadsetSupport = wirelessHeadsetSupport;
	}

	/**
	 * Set value for hisense device
	 * 
	 * @param value
	 */
	public void setValue(HisenseDevice value) {

		// A null value leaves every field of this device unchanged.
		if (value != null) {
			this.name = value.name;
			this.ip = value.ip;
			this.playerType = value.playerType;
			this.screenSupport = value.screenSupport;
			this.irSupported = value.irSupported;

			this.deviceType = value.deviceType;
			// Only the list reference is copied. Both devices then share one list, so a change
			// made through either one shows in the other.
			this.sourceDesp = value.sourceDesp;
			this.tvConvergenceSupport = value.tvConvergenceSupport;
			this.smartControlSupport = value.smartControlSupport;
			this.aiwiControlSupport = value.aiwiControlSupport;
			this.voiceControlSupport = value.voiceControlSupport;
			this.inputMethodSupport = value.inputMethodSupport;
			this.wirelessHeadsetSupport = value.wirelessHeadsetSupport;
			this.isK370 = value.isK370;
			this.is64K = value.is64K;
			this.mindSupport = value.mindSupport;
			this.pad2TvSupport = value.pad2TvSupport;
			this.protocolType = value.protocolType;
			this.remoteType = value.remoteType;

		}

	}

	/**
	 * Get protocol type
	 * 
	 * @return
	 */
	public int getProtocolType() {
		return protocolType;
	}

	/**
	 * Set protocol type
	 * 
	 * @param protocolType
	 */
	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * Get remote type
	 * 
	 * @return
	 */
	public String getRemoteType() {
		return remoteType;
	}

	/**
	 * Set remote type
	 * 
	 * @param remoteType
	 */
	public void setRemoteType(String remoteType) {
		this.remoteType = remoteType;
	}

	/**
	 * Check device support 64K
	 * 
	 * @return
	 */
	public boolean isIs64K() {
		return is64K;
	}

	/**
	 * Set device support 64K
	 * 
	 * @param is64K
	 */
	public void setIs64K(boolean is64K) {
		this.is64K = is64K;
	}

	/**
	 * Check k370 or not
	 * 
	 * @return
	 */
	public boolean isIsK370() {
		return isK370;
	}

	/**
	 * Set k370 or not
	 * 
	 * @param isK370
	 */
	public void setIsK370(boolean isK370) {
		this.isK370 = isK370;
	}

}
