/*
 * Constants shared by the multiscreen code. It holds the service action and class name that Util
 * uses to find and start the IGRS base service, string callback keys, and nested groups for
 * protocol, device, heartbeat and remote type. It also holds the integer codes for status
 * messages, send types, connection results, timeouts and callback events.
 */
package com.zalmevik.multiscreen.Utils;

public class MsConfig {
	public static final String ACTION_IGRS_SERVICE = "com.igrs.base.IProviderExporterService";
	public static final String IGRS_CLASS_NAME = "com.igrs.base.ProviderRemoteService";
	public static final String CALLBACKKEY_TVABILITY = "CALLBACKKEY_TVABILITY";
	public static final String CALLBACKKEY_VOICE = "CALLBACKKEY_VOICE";
	public static final String CALLBACKKEY_INPUT = "CALLBACKKEY_INPUT";
	/**
	 * These nested classes are inner rather than static, but their members are compile-time
	 * constants, so they are read as MsConfig.ProtocolType.PROTOCOL_IGRS without any instance.
	 */
	public class ProtocolType{
		public static final int PROTOCOL_IGRS = 0;
		public static final int PROTOCOL_HPP = 1;
	}	
	public class DeviceType{
		public static final int DEVICE_TV = 0;
		public static final int DEVICE_BOX = 1;
	}	
	public class HeartInput{
		public static final int START = 0;
		public static final int STOP = 1;
	}
	/**
	 * Every top-level int code in this class is distinct. Keep new ones distinct so no two events
	 * share a value; the status codes 20 to 35 run without gaps.
	 */
	public static final int RESOURCE_FRIENDLY_UPDATE = 20;//资源初步解压完成
	public static final int FULL_ADDRESS_PATH = 21;//全路径目录
	public static final int LOCAL_DEVICE_LIST_REFRESH = 22;//本地设备列表刷新
	public static final int LOCAL_MEDIA_LIST_REFRESH = 23;//本地媒体列表刷新
	public static final int SERVICE_INITIAL_SUCCESS = 24;//本地service初始化成功
	public static final int SERVICE_INITIAL_FAILURE = 25;//本地service初始化失败
	public static final int SERVER_CONNECTING_STATUS = 26;//本地service通信成功
	public static final int LAN_CONNECTING_STATUS = 27;//本地连接状态
	public static final int INTERNET_CONNECTING_STATUS = 28;//建立广域网连接
	
	public static final int RUNNING_EXCEPTION = 29;//异常状态
	public static final int IGRS_QUERY_CALLBACK_START_LAN_STATUS = 30;//建立igrs局域网连接
	public static final int SERVICE_RESTART_SUCCESS = 31;//重启进程服务成功
	public static final int SERVICE_RESTART_FAILURE = 32;//重启进程服务失败
	public static final int SERVICE_DISCONNECT = 33;//远程进程服务断开
	public static final int SERVICE_CONNECT_SUCCESS = 34;//远程进程服务连接成功
	public static final int SERVICE_CONNECT_FAILURE = 35;//远程进程服务连接失败
	public static final int MSG_IGRS_FIND_FINISHED = 41;//IGRS查询设备完成
	public static final int MSG_HPP_FIND_FINISHED = 42;//HPP查询设备完成
	public static final int MSG_IGRS_INIT_SUCCESS = 43;//IGRS初始化成功
	public static final int MSG_IGRS_INIT_FAILED = 44;//IGRS初始化失败
	/**
	 * Declared after 41 to 44 but numbered 40, so the finder codes run 40 to 44 in value, not in
	 * source order.
	 */
	public static final int MSG_DEVICE_FIND_FINISHED = 40;//查询设备完成
	
	public static final int MSG_UN_INIT_FINISHED = 45;//取消初始化 完成
	public static final int MSG_GETABILITY_FINISHED = 46;//收集直播能力配置项 完成
	
    /**
     * Send types run 0 to 6 and, like START_AIWI (8), stay below the smallest message code, 20.
     */
    public static final int SENDTYPE_ERROR=0;//错误事件
    public static final int SENDTYPE_KEYVALUE=1;//遥控器事件
    public static final int SENDTYPE_INPUTMETHOD=2;//input method事件
    public static final int SENDTYPE_VOICE=3;//语音控制	
    public static final int SENDTYPE_EPG=4;//节目单控制  
    public static final int SENDTYPE_HEA=5;//心跳  
    public static final int SENDTYPE_PICTURE=6;//投屏
    
    /**
     * Device connection results use 60 to 62, and the HPP and IGRS return codes below use 70 to
     * 73.
     */
    public static final int CONNECT_HPP_FAIL =60;//与tv侧素材服务连接失败
    public static final int CONNECT_HPP_SUCCESS =61;//与tv侧素材服务连接成功
    public static final int DEVICE_CONNECT_EXCEPTION =62;//点击连接，服务出现异常
    
    
    public static final int HPP_RET_OK=70;
    public static final int HPP_RET_FAIL=71;
    public static final int IGRS_RET_OK=72;
    public static final int IGRS_RET_FAIL=73;
    
    public static final int START_AIWI=8;
    
    
    public static final int GET_TV_ABILITY=81;//获得TV能力 
    
    
    /**
     * Timeout codes cover 90 to 95, with 90 (GET_EPG_VERSION_TIMEOUT) declared last.
     */
    public static final int GET_EPG_LIST_TIMEOUT=91;//EPG接口超时
    public static final int GET_EPG_COUNT_TIMEOUT=92;//EPG接口超时
    public static final int GET_CURRENT_CHANNEL_TIMEOUT=93;//EPG接口超时
    public static final int START_VOICE_TIMEOUT=94;//语音开启超时
    public static final int REGIST_VOICE_TIMEOUT=95;//语音注册超时
    public static final int GET_EPG_VERSION_TIMEOUT=90;//EPG接口超时
    
    
    /**
     * The callback codes form one range, 50 to 59. The ability and state codes 58 and 59 come
     * first in the source, ahead of 50 to 57.
     */
    public static final int MSG_TVABILITY_BACK=58;//直播能力回调
    public static final int MSG_TVSTATE_BACK=59;//TV状态回调
    
    public static final int TVABILITY_GET=85;
    
    public static final int MSG_INPUTMETHOD_CONTENT_BACK=50;//input method内容回调
    public static final int MSG_VOICE_START_BACK=51;//语音开启回调
    public static final int MSG_VOICE_CLOSE_BACK=52;//语音关闭回调
    public static final int MSG_VOICE_RECOGNITION_BACK=53;//语音识别回调
    public static final int MSG_EPG_COUNT_BACK=54;//节目单总数回调
    public static final int MSG_EPG_VERSION_BACK=55;//节目单版本回调
    public static final int MSG_EPG_LIST_BACK=56;//节目单列表回调
    public static final int MSG_EPG_CURRENT_BACK=57;//当前频道回调
    
    /**
     * Unlike the int groups, remote types are digit strings "0" to "3", so they are compared with
     * equals rather than ==.
     */
    public class RemoteType{
    	public static final String REMOTE_VISION = "0";
    	public static final String REMOTE_VIDAA = "1";
    	public static final String REMOTE_GESTURESCHEME = "2";
    	public static final String REMOTE_MEDIACENTER = "3";
    }
}
