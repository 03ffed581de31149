/*
 * Java side of a native DLNA/IGRS bridge: static wrappers turn protocol and device-type enums into
 * integer codes for native methods, and two static entry points, RenderInfo and MsgPost, pass
 * events to the one registered Callbackinterface. startProtocol must run first, since it sets the
 * native package path and copies the MediaServer assets before starting the native protocol.
 * Events reach the app only after setCallfunc has stored a listener; until then they are logged
 * and dropped.
 */
package com.zalmevik.multiscreen.dlna;

import android.content.Context;
import android.util.Log;

public class DlnaInterface
{
	/**
	 * Single listener shared by RenderInfo and MsgPost; a later setCallfunc replaces it, and null
	 * makes both only log.
	 */
	private static Callbackinterface cbInterface = null;
	
	private static final String TAG = "DlnaInterface";

	static 
	{
		try 
		{
			// If either library fails to load, the error is only logged, and any later native call
			// in this class then throws UnsatisfiedLinkError.
			System.loadLibrary("labmdlna");
			System.loadLibrary("protocol_jni");
		} 
		catch (UnsatisfiedLinkError e) 
		{
			Log.d(TAG, "load library fail!");
		}
	}
	
	public static int startProtocol(Callbackinterface.ProtocolType protocoltype, Context context)
    {
		String PackagePath = context.getPackageName();
		// For package com.example this gives /data/data/com.example/MediaServer/, the folder that
		// receives the asset copy.
		String PackagePathAll = "/data/data/" + PackagePath + "/MediaServer/";
		Log.d(TAG, "PackagePath is------- :" + PackagePathAll);
		setPackagePathName("/data/data/" + PackagePath);
		FileUtil.Fileinit(context, PackagePathAll); 
		// Unlike the other wrappers, this one sends the enum ordinal directly, so the native code
		// depends on the order of the ProtocolType constants; the result of Fileinit is ignored.
		return startProtocol(protocoltype.ordinal());
    }
	
	private static native int startProtocol(int protocoltype);
	
	public static int closeProtocol(Callbackinterface.ProtocolType protocoltype)
	{
		// PROTOCOL_DLNA maps to 0, PROTOCOL_IGRS to 1 and any other constant to 100, the same
		// codes searchDevices uses.
		int i = 100;
		switch(protocoltype)
		{
		    case PROTOCOL_DLNA: i = 0;break;
		    case PROTOCOL_IGRS: i = 1;break;
		    default: i = 100;break;
		}
		return closeProtocol(i);
	}
	
	private static native int closeProtocol(int protocoltype); 
	
	//搜索命令
	public static int searchDevices(Callbackinterface.ProtocolType protocoltype,int lasttime)
	{
		int i = 100;
		switch(protocoltype)
		{
		    case PROTOCOL_DLNA: i = 0;break;
		    case PROTOCOL_IGRS: i = 1;break;
		    default: i = 100;break;
		}
		Log.d(TAG, "SearchDevices(" + Integer.toString(i) +")");
		return searchDevices(i, lasttime);
	}
	
	private static native int  searchDevices(int protocoltype,int lasttime);
	
	//获取设备列表
	public static DeviceInfo[] get_lan_device_list(Callbackinterface.DeviceType devicetype)
	{
		// Device types map to 0 (server) through 4 (unknown); any other constant is sent as 100.
		int i = 100;
		switch(devicetype)
		{
		    case DLNA_DEVICE_TYPE_SERVER: i = 0;break;
		    case DLNA_DEVICE_TYPE_RENDER: i = 1;break;
		    case DLNA_DEVICE_TYPE_SERVERANDRENDER: i = 2;break;
		    case DLNA_DEVICE_TYPE_NULL: i = 3;break;
		    case DLNA_DEVICE_TYPE_UNKNOWN: i = 4;break;
		    default: i = 100;break;
		}
		Log.d(TAG, "get_lan_device_list(" + Integer.toString(i) +")");
		return getLanDeviceList(i);
	}
	
	public static native DeviceInfo getOwnDevice();
	
	private static native DeviceInfo[] getLanDeviceList(int devicetype);
	
	//获取设备列表个数
	public static int get_lan_device_num(Callbackinterface.DeviceType devicetype)
	{
		int i = 100;
		switch(devicetype)
		{
	        case DLNA_DEVICE_TYPE_SERVER: i = 0;break;
	        case DLNA_DEVICE_TYPE_RENDER: i = 1;break;
	        case DLNA_DEVICE_TYPE_SERVERANDRENDER: i = 2;break;
	        case DLNA_DEVICE_TYPE_NULL: i = 3;break;
	        case DLNA_DEVICE_TYPE_UNKNOWN: i = 4;break;
	        default: i = 100;break;
		}
		Log.d(TAG, "get_lan_device_num(" + Integer.toString(i) +")");
		return getLanDeviceNum(i);
	}
	
	public static native String getLanDeviceResource();
	
	public static native int shareResource(String resource);
	
	public static native int cancelShareResource();
	
	public static native int setLanDeviceResource(String executeid, String devid, int resourcetype, int resourceid, int playstatus);
	
	private static native int  getLanDeviceNum(int devicetype);
	
	public static int sendCmd(String ActionUser, int Actionprotocol, String ActionClass, String ActionName, String ActionParam) 
    {
		// Stays 1 for every protocol code except 1, so only DLNA commands reach the native layer.
		int iRet = 1;  //error
		switch(Actionprotocol)
		{
			case 0:
			break;
			case 1:  //dlna
			{
				String StringIn=ActionName;
				// For example, ActionName PROTOCOL_PLAY becomes DLNA_PLAY; every occurrence of
				// PROTOCOL is replaced.
				String resStr=StringIn.replace("PROTOCOL", "DLNA");
				Log.i("URLReceiver", " ActionUser=" + ActionUser + " ActionProtocol=" + Actionprotocol + " ActionClass=" + ActionClass + " ActionName=" + resStr  + " ActionParam=" + ActionParam);
				// The three reserved native parameters are always passed as empty strings.
				iRet=setRenderStatus(ActionUser,ActionClass,resStr,ActionParam,"","","");
			}
			break;
			case 2:
			break;
			case 3:
			break;
			default:
			break;
		}
		return iRet;
	}
	
	private static native int  setRenderStatus(String devid, String op_class, String op_type, String op_para,String reserve1,String reserve2,String reserve3);
	
	public static native int setPackagePathName(String path);
	
	public static native int postResource
	(
		String    pRestype, 
		String    pResName, 
		String    pResUrl, 
		String    pTagin, 
		String    pOnwerName, 
		String    pOnwerIp, 
		int       pOnwerPort, 
		String    pDuration, 
		String    pMediaFormat, 
		long       pTotolSize
	);  
	
	public static void setCallfunc(Callbackinterface ci)
	{
		cbInterface = ci;
	}
	
	/**
	 * Forwards render status to the registered listener, or logs and drops it when none is set.
	 */
	public static void RenderInfo(String devid,String op_class,String op_type,String op_para)
	{
		if(cbInterface != null)
		{
			Log.d(TAG, "RenderInfo(,"+op_class+","+op_type+","+op_para+")");
			cbInterface.renderinfo(devid,op_class,op_type,op_para);
		}else
			Log.i(TAG, "please init interface for null");
	}
	
	public static void MsgPost(String devid,String param1,String param2,String param3,String param4,String param5,int type)
	{
		Log.d(TAG, "notify type is:"+type+";data is :"+devid+","+param1+","+param2+","+param3+","+param4+","+param5);	
	    if(cbInterface != null)
	    {
	    	Callbackinterface.MsgType[] types = Callbackinterface.MsgType.values();  
	    	Callbackinterface.MsgType msgType = null;
	    	// map the native type code onto the MsgType with that ordinal
	    	for(Callbackinterface.MsgType t:types)
	    	{  	    		
	    		if(t.ordinal()==type){
	    			msgType=t;
	    			break;
	    		}
	    	}
	    	// A type outside 0 to values().length-1 leaves msgType null, and the message is
	    	// dropped; only devid, param1 and param2 reach msginfo, while param3 to param5 are
	    	// just logged.
	    	if(msgType!=null)
	    		cbInterface.msginfo(devid, param1, param2, msgType);
	    	else 
	    		 Log.i(TAG, "MsgType not fix right msg");	    	
	    }else
		Log.i(TAG, "please init interface for null");
	}
}
