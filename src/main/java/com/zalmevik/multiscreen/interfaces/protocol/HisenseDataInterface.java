/*
 * Routes TV-control requests from a HisenseDevice to whichever protocol stack that device uses.
 * Each static method checks the device's protocol type. For IGRS it looks up the matching
 * IgrsDevice by the device name and calls the shared IgrsDeviceInterface instance. Otherwise it
 * hands a prepared string to the HPP transport. No state is kept here, so the methods can be
 * called in any order.
 */
package com.zalmevik.multiscreen.interfaces.protocol;

import android.os.Handler;

import com.zalmevik.multiscreen.Utils.GeneralUtil;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.IgrsDevice;
import com.zalmevik.multiscreen.device.IgrsDeviceList;

public class HisenseDataInterface {


	/**
	 * On the IGRS path opValue is not used, and the request is built from the looked-up device
	 * alone; the HPP path sends opValue unchanged as an EPG message.
	 */
	public static void getEPGVersion(HisenseDevice device,String opValue){
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			IgrsDeviceInterface.getIgrsInterface().getEPGVersion(igrsDevice);
		}
		else{
			HppDeviceInterface.getHppInterface().sendMessageToTransport(device, MsConfig.SENDTYPE_EPG, opValue);
		}
	}
	
	public static void getEPGCount(HisenseDevice device,String opValue){
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			IgrsDeviceInterface.getIgrsInterface().getEPGCount(igrsDevice);
		}
		else{
			HppDeviceInterface.getHppInterface().sendMessageToTransport(device, MsConfig.SENDTYPE_EPG, opValue);
		}
	}
	
	/**
	 * startPage and num reach only the IGRS page request; on the HPP path any paging has to be
	 * encoded in opValue already.
	 */
	public static void getEPGList(HisenseDevice device,int startPage,int num,String opValue){
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			IgrsDeviceInterface.getIgrsInterface().getEPGlist(igrsDevice, startPage, num);
		}
		else{
			HppDeviceInterface.getHppInterface().sendMessageToTransport(device, MsConfig.SENDTYPE_EPG, opValue);
		}
	}
	
	/**
	 * Over IGRS the command goes out as an input-method key with replies posted to mHandler; over
	 * HPP it is sent as an EPG message and mHandler is not used.
	 */
	public static void getCurrentChannel(HisenseDevice device,String command,Handler mHandler){
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			IgrsDeviceInterface.getIgrsInterface().SendKey(igrsDevice,MsConfig.SENDTYPE_INPUTMETHOD,command,mHandler);
		}
		else{
			HppDeviceInterface.getHppInterface().sendMessageToTransport(device, MsConfig.SENDTYPE_EPG, command);
		}
	}
	
	public static void sendEpgChannel(HisenseDevice device,String selectId){
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			try {
				IgrsDeviceInterface.getIgrsInterface().pushChannelIdToDevice(igrsDevice, selectId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			// HPP expects the play-channel command and the id joined by a dollar sign, e.g.
			// selectId "12" gives the PLAY_CHANNEL prefix followed by "$12".
			String mOpValue = GeneralUtil.PLAY_CHANNEL + "$" + selectId;
			HppDeviceInterface.getHppInterface().sendMessageToTransport(device, MsConfig.SENDTYPE_EPG, mOpValue);
		}
	}

	/**
	 * keymode only reaches the HPP sender; the IGRS path picks its command class from
	 * sendtypeKeyvalue alone.
	 */
	public static void SendKey(HisenseDevice device,int sendtypeKeyvalue, String key_Code_long,int keymode, Handler netResponseHandler)
	{
		if(device.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_IGRS){
			IgrsDevice igrsDevice = IgrsDeviceList.getIgrsDeviceByName(device.getName());
			IgrsDeviceInterface.getIgrsInterface().SendKey(igrsDevice, sendtypeKeyvalue, key_Code_long,netResponseHandler);
		}
		else{
			HppDeviceInterface.getHppInterface().sendKey(device,sendtypeKeyvalue, key_Code_long, keymode, netResponseHandler);
		}
	}
}
