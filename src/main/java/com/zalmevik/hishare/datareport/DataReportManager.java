/*
 * Builds pipe-separated usage records and hands them to a DataReportInterface SDK on background
 * threads. getInstance stores the context before the single instance is created, and the
 * constructor uses it once to set up the SDK, its token callback and the device and app fields
 * shared by every record. Each dataReport_ method writes its type code and values into instance
 * fields, joins them with "|" and calls writeReportLog. That method starts a thread which waits
 * for the SDK's strategy list before writing, while exception logs skip the wait.
 */
package com.zalmevik.hishare.datareport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.log.report.DataReportGetTokenInterface;
import com.zalmevik.log.report.DataReportInterface;
import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.log.LogHelper;

import java.util.HashMap;

public class DataReportManager {

	// 单例模式
	private static DataReportManager mDataReportManager;
	private final static String TAG = "DataReportManager";
	/**
	 * 数据上报工具类
	 */
	private static DataReportInterface mDataReport;
	/**
	 * Replaced on each getInstance call, so setup and later reports use whichever context was set
	 * last.
	 */
	private static Context mContext;

	private static String mAppKey = "YOUR_APP_KEY";
	private static String mAppsecret = "YOUR_APP_SECRET";
	private static String mLogDomainName = "log.report.example";
	/**
	 * Being a double, it prints as "1.0" at the head of every record.
	 */
	private static double mVersion = 1.0; // 版本号，当前为1.0，不用改
	
	private static String mDeviceId;
	private static String mDeviceCode;  	//设备具体型号，比如EB3081
	private static String mDeviceOs = "Android";// 操作系统，固定为Android  
	
	private static String mDeviceOsVersion; 
	private static String mAppVersion; // 分享应用的版本信息
	private static String mPackageName; //分享应用包名

	private static String mTimeZone; //时区信息

	/**
	 * These fields are shared by all report methods and overwritten on each call, so they hold the
	 * values of the last record built.
	 */
	private int mType; // 数据类型
	private Long mStartTime;
	private Long mEndTime;
	private Long mTime;
	private int mContentType;
	private int mFunction;
	private int mStatus;

	// 私有化构造方法，单例模式
	private DataReportManager() {
		try{
		// If the context is null nothing is set up. Because the instance then already exists,
		// later getInstance calls don't run this again, mDataReport stays null and every write is
		// skipped.
		if (mDataReport == null && mContext != null) {
			HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
			tempHashMap.put(Global.CONTEXT, mContext);
			tempHashMap.put(Global.LOG_DOMAINNAME, mLogDomainName);
			tempHashMap.put(Global.THIRD_APPKEY, mAppKey);
			tempHashMap.put(Global.THIRD_APPSECRET, mAppsecret);
			tempHashMap.put(Global.DEVICE_ID,
					DeviceConfig.getDeviceId(mContext));// 获取deviceid
			mDataReport = new DataReportInterface(tempHashMap);

			// The SDK asks for a token through this callback; it is fetched from the application
			// each time, and only whether it is null is logged.
			mDataReport.setTokenInterface(new DataReportGetTokenInterface() {

				@Override
				public String getToken() {// 实现获取token接口，SDK获取token使用
					String mToken = HisenseShareApplication.getToken();
					Log.i(TAG, "ppp mToken====" + (mToken != null));
					return mToken;
				}
			});

			// 初始化部分参数
			mTimeZone = LogHelper.getTimeZone();

			mDeviceId = DeviceConfig.getDeviceId(mContext);
			mAppVersion = getAppVersionName(mContext);
			mPackageName = mContext.getPackageName(); 
			mDeviceCode = android.os.Build.MODEL;	
			mDeviceOsVersion = android.os.Build.VERSION.RELEASE;
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static DataReportManager getInstance(Context context) {
		// Set before the null check so that a first-time constructor sees this context.
		mContext = context;
		if (mDataReportManager == null) {
			synchronized (DataReportManager.class) {
				if (mDataReportManager == null) {
					mDataReportManager = new DataReportManager();
				}
			}
		}
		return mDataReportManager;
	}

	/**
	 * 应用上报工具初始化
	 */
	public void startDataReportApp() {
		Log.i(TAG, "startDataReportApp start");
		try{
		// Does nothing until the constructor has created the SDK.
		if (mDataReport != null) {
			mDataReport.startDataReportApp(mContext.getPackageName());
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 写日志真正执行方法
	public void writeReportLog(String reportLog) {
		Log.d(TAG, "writeReportLog reportLog==:" + reportLog);
		try {
			if (mDataReport != null) {
				// The write runs off the caller's thread because waitReportStart can block for a
				// long time.
				new Thread(new Runnable() {
					@Override
					public void run() {
						waitReportStart();
						mDataReport.writeReprotLog(reportLog);
					}

				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等待上报软件初始化完成
	 */
	private void waitReportStart() {
		// Polls every 100 ms; after 600 polls, about a minute, it stops waiting and the write goes
		// ahead anyway. An interrupt is printed and polling continues.
		int time = 0;
		Log.d("DataReport",
				"start to wait getAppStrategyList"
						+ (DataReportInterface.getAppStrategyList() == null));
		while (DataReportInterface.getAppStrategyList() == null) {
			time++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (time >= 600) {
				Log.d(TAG, "wait 120s to break.");
				break;
			}
		}
		Log.d(TAG,
				"already getAppStrategyList"
						+ (DataReportInterface.getAppStrategyList() == null));
	}

	/**
	 * 数据上报,数据类型为1601
	 * 
	 * @param startTime
	 *            分享应用启动时间
	 * @param endTime
	 *            分享应用结束时间
	 */
	public void dataReport_AppRun(long startTime,  long endTime) {

		mType = 1601;
		mStartTime = startTime;
		mEndTime = endTime;		
		
		// With start 1000 and end 2000 the record reads
		// "1.0|1601|deviceId|model|Android|release|package|version|1000|2000|timezone".
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode + "|" + mDeviceOs + "|" 
				+ mDeviceOsVersion + "|" + mPackageName + "|" + mAppVersion + "|" + mStartTime+ "|"
				+ mEndTime + "|" + mTimeZone;
		
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}
	
	/**
	 * 数据上报,数据类型为1601
	 * 
	 * @param startTime
	 *            应用启动时间
	 * @param endTime
	 *            应用结束时间
	 * @param packagename
	 *            应用包名
	 * @param appVersion
	 *            应用的版本信息
	 */
	public void dataReport_SubAppRun(long startTime,  long endTime,String packagename, String appVersion) {

		mType = 1601;	
		mStartTime = startTime;
		mEndTime = endTime;		
		
		// Same 1601 layout as dataReport_AppRun, but package and version come from the caller, so
		// another app's run can be reported.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode + "|" + mDeviceOs + "|" 
				+ mDeviceOsVersion + "|" + packagename + "|" + appVersion + "|" + mStartTime+ "|"
				+ mEndTime + "|" + mTimeZone;
		
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}

	/**
	 * 应用程序安装统计
	 * 
	 * @param instTime
	 *            Apk 安装时间
	 * @param packageName
	 *            安装应用包名
	 * @param appVersion
	 *            安装应用版本
	 */
	public void dataReport_APPInstall(long instTime, String packageName,
			String appVersion) {
		mType = 1602;
		mTime = instTime;
		// Type 1602 carries a single time field where 1601 has a start and an end.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode  + "|" 
				+ mDeviceOs + "|" + mDeviceOsVersion + "|" + packageName + "|" + appVersion + "|" + mTime + "|" + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}

	/**
	 * 内容分享统计
	 * 
	 * @param shareTime
	 *            分享时间
	 * @param contentType
	 *            分享内容类型
	 */
	public void dataReport_ContentShare(long shareTime, int contentType) {
		mType = 1603;
		mTime = shareTime;
		mContentType = contentType;
		// Type 1603 puts the content type between the time and the time zone.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode  
				+ "|" + mDeviceOs + "|" + mDeviceOsVersion + "|" + mPackageName + "|" + mAppVersion + "|" + mTime + "|" + mContentType + "|" + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}

	/**
	 * 电视功能收集统计
	 * 
	 * @param tvFuncTime
	 *            用户在电视上使用某功能的时间
	 * @param activeEnv
	 *            用户使用的功能
	 */
	public void dataReport_TvProgramGather(long tvFuncTime, int activeEnv) {
		mType = 1604;
		mTime = tvFuncTime;
		mFunction = activeEnv;
		// Type 1604 puts the function code between the time and the time zone.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode  
				+ "|" + mDeviceOs + "|" + mDeviceOsVersion + "|" + mPackageName + "|" + mAppVersion + "|" + mTime + "|" 
				+ mFunction + "|" + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(
				reportLog);

	}

	/**
	 * 手机端遥控器功能收集
	 * 
	 * @param remoteFuncTime
	 *            使用遥控功能的时间
	 * @param ctrlFunc
	 *            手机端控制功能的项目
	 * @param ctrlResult
	 *            手机端控制功能对应的结果
	 */
	public void dataReport_RemoteControl(long remoteFuncTime, int ctrlFunc,
			int ctrlResult) {
		mType = 1605;
		mTime = remoteFuncTime;
		mFunction = ctrlFunc;
		mStatus = ctrlResult;
		// Type 1605 adds both the function and its result after the time.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mDeviceCode  
				+ "|" + mDeviceOs + "|" + mDeviceOsVersion + "|" + mPackageName + "|" + mAppVersion + "|" + mTime + "|" + mFunction + "|" 
				+ mStatus + "|" + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}

	/**
	 * TV链接成功率
	 * 
	 * @param tvConnTime
	 * @param status 连接状态
	 */
	public void dataReport_TVConnection(long tvConnTime, int status) {
		mType = 1606;
		mTime = tvConnTime;
		mStatus = status;
		// Type 1606 leaves out the model, OS and OS version, giving eight fields instead of the
		// usual eleven or more.
		String reportLog = mVersion + "|" + mType + "|" + mDeviceId + "|" + mPackageName + "|" + mAppVersion + "|" 
				+ mTime + "|" + mStatus + "|" + mTimeZone;
		DataReportManager.getInstance(mContext).writeReportLog(reportLog);
	}


	/**
	 * 异常日志写入
	 * @param exceptionLog
	 */
	public void writeExceptionLog(final String exceptionLog) {
		// Starts its thread without waitReportStart, so it may write before the strategy list has
		// loaded.
		try {
			if (mDataReport != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mDataReport.writeExceptionLog(exceptionLog);
					}

				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取app版本号
	private static String getAppVersionName(Context context) {
		// The version is read for the fixed package com.zalmevik.hishare.hall, not the context's
		// package. It returns "" if that package is not installed.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.zalmevik.hishare.hall", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "ERROR: -----getAppVersionName----failed----");
		}
		return verName;
	}
}
