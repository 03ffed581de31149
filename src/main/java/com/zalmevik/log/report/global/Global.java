package com.zalmevik.log.report.global;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

/**
 * Settings keys and the shared state of the report SDK.
 */
public class Global {
	// keys of the settings map DataReportInterface is made with
	public static final String CONTEXT = "context";
	public static final String TOKEN_DOMAINNAME = "tokenDomainName";
	public static final String LOG_DOMAINNAME = "logDomainName";
	public static final String THIRD_APPKEY = "thirdAppKey";
	public static final String THIRD_APPSECRET = "thirdAppSecret";
	public static final String DEVICE_ID = "deviceId";

	// error codes of the log service for a token that has expired or is missing
	public static final String TOKEN_OVERDUE = "10031";
	public static final String TOKEN_IS_NULL = "10030";

	public static String tokendomain = "";
	public static String logdomain = "";
	public static String deviceId = "";
	public static volatile boolean signonStatus = false;
	public static volatile boolean reportSwitch = true;

	// record files, set by DataReportInterface.startDataReportApp
	public static String filePath = null;
	public static String writeFileOne = null;
	public static String writeFileTwo = null;
	public static String writeFileThree = null;
	public static String writeFileFour = null;
	public static String reporterFileName = null;
	public static String[] filePathList = null;
	public static String[] fileNameList = { "report1.log", "report2.log",
			"report3.log", "report4.log" };

	// the report strategy and what AppStrategyTask takes from it
	public static volatile AppStrategyInfoList appStrategyList = null;
	public static volatile String RTMSGID = null;
	public static volatile String NRTMSGID = null;
	/** Size (KB) at which a record file is uploaded. */
	public static volatile int logFileSize = 100;
	/** Period (ms) of the strategy fetch. */
	public static volatile int STRATEGY_PERIOD = 30 * 60 * 1000;

	/** 1 Wi-Fi or wired, 0 mobile, -1 offline (DataReportReceiver). */
	public static volatile int NETTYPE = -1;

	private static volatile String token = null;

	public static void setToken(String aToken) {
		token = aToken;
	}

	/** The log service for the log domain, signed with the current token. */
	public static HiCloudPsLogService getPsLogService() {
		HiSDKInfo sdkInfo = new HiSDKInfo();
		sdkInfo.setLanguageId(SDKUtil.getLocaleLanguage());
		sdkInfo.setDomainName(logdomain);
		sdkInfo.setToken(token);
		return HiCloudServiceFactory.getHiCloudPsLogService(sdkInfo);
	}
}
