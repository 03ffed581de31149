/*
 * Holds app-wide constants: Handler message codes, intent action strings, storage paths and file
 * names, list item keys and flags. It also holds a few public static settings that code may change
 * at runtime, namely DEBUG, REMOTE_TYPE, TV_TYPE and the SUPPORT_ values. The message codes are
 * plain ints written in hex or decimal with no enum. Any two codes that reach the same handler
 * must therefore have different values for that handler to tell them apart.
 */
package com.zalmevik.hishare.Utils;

import android.os.Environment;

/**
 * ClassName:Config
 * Function: System consts configuration
 *
 */
public class Config {
	
	public static final int REFRESH_APPLIST = 0x1388;
	/**
	 * 0x3E9, 0x3EA and 0x3EB are 1001, 1002 and 1003, the same range as the PANEL_ codes.
	 * PANEL_DEVICE_SEARCHING equals CONNECT_CHANGE_TO_MOBILE, so a handler given both cannot tell
	 * them apart.
	 */
	public static final int CONNECT_CHANGE_TO_WIFI = 0x3E9;
	public static final int CONNECT_CHANGE_TO_WIFIAPP = 0x7DA;
	public static final int CONNECT_CHANGE_TO_DISABLE = 0x3EA;
	public static final int CONNECT_CHANGE_TO_MOBILE = 0x3EB;
	public static final int UPDATA_APPLIST = 0x3F0;
	// 动作
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	
	public static final int CHANGE_SEARCH = 0xFA4;
	
	public static final int MOVE_TO_REMOTE_DEVICE = 500;    //页面切换
	/**
	 * 0x3F3 to 0x3F6 are 1011 to 1014.
	 */
	public static final int DEVICEVIEW_DEVICE_SEARCH = 0x3F3;  //搜索设备
	public static final int DEVICEVIEW_DEVICE_LIST = 0x3F4;    //设备列表
	public static final int DEVICEVIEW_NO_DEVICE = 0x3F5;		//连接异常/无设备提示
	public static final int DEVICEVIEW_NO_WIFI = 0x3F6;		//无wifi提示
	public static final int DEVICE_CONNECT_EXCEPTION = 0x3FD;
	public static final int DATA_CHANGE = 0x1389;
	
	public static final int PANEL_DEVICE_SEARCHING = 1003;
	public static final int PANEL_DEVICE_LIST = 1004;
	public static final int PANEL_NO_DEVICE = 1005;
	public static final int PANEL_NO_WIFI = 1006;
	
	public static final int PANEL_DEVICE_LIST_FIRST = 1007;
	
	
	public static final String IGRS_BASE_PACKAGE = "com.igrs.base";

	public static final int APP_UPDATE = 2014;
	public static final String ITEM_DEVICE_ICON = "lbDevice";
	public static final String ITEM_LB_NAME = "lbName";	
	public static final String ITEM_SELECT_FLAG = "selectFlag";	
	
	/**
	 * Selected is 0 and not selected is 1, the reverse of the usual int-boolean meaning, so
	 * compare against these names.
	 */
	public static final int FLAG_SELECT_FALSE = 1;	
	public static final int FLAG_SELECT_TRUE = 0;	

	public static final int UPDATE_APK_DOWNLOAD_FINISHED = 1101;
	public static final int UPDATE_APK_DOWNLOADED = 1102;
	public static final int UPDATE_APK_SPACE_LESS = 1103;
	public static final int UPDATE_APK_NO_SDCARD = 1104;
	
	/**
	 * A relative path with a trailing slash, so SAVE_FILE_PATH + SAVE_FILE_NAME joins with no
	 * extra separator; IGRS_BASE_PATH and IGRS_BASE_NAME join the same way.
	 */
	public static final String SAVE_FILE_PATH = "hisense/";
	public static final String SAVE_FILE_NAME = "HisenseShare.apk";
	
	public static final String PACKAGE_INSTALL = "android.intent.action.PACKAGE_INSTALL";
	public static final String PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	public static final String PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
	public static final String PACKAGE_CHANGED = "android.intent.action.PACKAGE_CHANGED";
	public static final String PACKAGE_REPLACED = "android.intent.action.PACKAGE_REPLACED";

	public static final int FLAG_TV = 0;
	public static final int FLAG_BOX = 1;

	/**
	 * Not final. While it is false, Log drops every message.
	 */
	public static boolean DEBUG = false;
	public static final int REMOTE_A = 0;
	public static final int REMOTE_B = 1;
	public static final int REMOTE_GESTRUE = 2;
	public static final int REMOTE_VISON = 3;
	/**
	 * Mutable, starting as REMOTE_GESTRUE.
	 */
	public static int REMOTE_TYPE = REMOTE_GESTRUE;
	/**
	 * 0x457 to 0x45C are 1111 to 1116, just above the UPDATE_APK_ codes 1101 to 1104.
	 */
	public static final int GET_TV_STATE = 0x457;  //获取电视状态
	public static final int GET_TV_CONTENT = 0x45A;//获取电视节目名称
	public static final int COMMIT_INPUT_METHOD = 0x458;//输入后发送小写的消息
	public static final int STOP_INPUT_METHOD = 0x459; //关闭输入
	/***清楚数据参数*******************/
	public static final int DELETE_CACHE = 0x45B; //打开清楚数据界面
	public static final int DELETE_CACHE_OVER = 0x45C ;//清楚数据结束
	
	
	public static final int THREAD_TIMEOUT = 180;
	
	public static final int MIN_THREAD_POOL = 10;
	public static final int MAX_THREAD_POOL = 10;
	
	public static final int TV_370 = 0;
	public static final int TV_OTHER = 1;
	/**
	 * Mutable, starting as TV_OTHER.
	 */
	public static int TV_TYPE = TV_OTHER;
	
	public static int SUPPORT_CONTROLBYMIND = 1;  //是否支持精神控制 默认`1`
	public static int SUPPORT_WIRLESSHEADSET = 1; //是否支持无线耳机 默认`1`
	public static int SUPPORT_TVPROGRAMGATHER = 1; //是否支持电视节目收藏 默认`1`
	public static int SUPPORT_VOICE = 1; //是否支持语音遥控器 默认`1`
	
	/**
	 * 远控器调节音量的KEY的键值
	 */
	public static final int VOICE_UP = 151;
	public static final int VOICE_DOWN = 152;
	
	public static final String IGRS_BASE_PATH = "hisense/base/";
	public static final String IGRS_BASE_NAME = "pad_LWS_hisense_2.0.1.17884_IgrsBase_test_191.apk";	
	/**
	 * The standard MIME type for an Android package file.
	 */
	public static final String IGRS_FILE_TYPE_APK = "application/vnd.android.package-archive";
		
	/**
	 * Resolved once when Config is first loaded, so a later change to the external storage path is
	 * not reflected.
	 */
	public static final String DIR_PATH = Environment.getExternalStorageDirectory()+ "/hisense/appcache/";
	/**
	 * 0x7D is 125; the hex codes below are 108, 110, 6011 and 6012.
	 */
	public static final int MOVE_TO_REMOTE = 0x000007D;
	
	public static final int AUTHORIZATION_NTEERROR = 0x0000006c;
	public static final int DLETEDELAYPROGRAM = 0x0000006e;
	public static final int REFERSHTOKEN_SSO = 0x0000177B;
	public static final int REFERSHTOKEN_NOT_SSO = 0x0000177C;
	
	public static final int HIDEINPUT=2055;
}
