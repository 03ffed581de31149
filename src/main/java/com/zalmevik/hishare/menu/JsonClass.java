/*
 * Builds the shared app catalogue from JSON text. initAppInfo parses the cached text from
 * XmlConfigure, or its built-in default if that fails, and then on Wi-Fi fetches the server copy
 * through loadWebAppInf. Every text goes through subJasonString, which extracts the "content"
 * object, and then parseJsonMulti, which turns its "apps" array into AppInfo entries, publishes
 * them to AppListData and signals the LeftFragment handler. A fetched text that differs from the
 * cache and parses is written back through XmlConfigure.
 */
package com.zalmevik.hishare.menu;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.hall.HisenseShareApplication;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonClass {

	private static JsonClass jsonClass;
	private HttpResponse response;
	private HttpGet get;

	private HttpClient httpclient;
	private String jasonString;
	private final int REQUEST_TIMEOUT = 30 * 1000;
	private final int SO_TIMEOUT = 20 * 1000;

	private static final String webUrl = "http://apps.example/nettv/multiscreens/api/hishare.php?action=hot";

	private ArrayList<AppInfo> mAppClassList = new ArrayList<AppInfo>();
	private Context mContext=HisenseShareApplication.getAppContext();
    private static final String TAG="JsonClass";
	
	private XmlConfigure xmlConfigure;

	/**
	 * Lazily creates the single instance; locking on the class object stops two threads from each
	 * building one.
	 */
	public static JsonClass getInstance() {
		synchronized (JsonClass.class) {
			if (null == jsonClass) {
				jsonClass = new JsonClass();
			}
			return jsonClass;
		}
	}


	/**
	 * Each call builds a new client with a 30000 ms connect timeout and a 20000 ms socket read
	 * timeout.
	 */
	public HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * The network fetch runs on the calling thread, so when Wi-Fi is up this call blocks until the
	 * request finishes or times out.
	 */
	public void initAppInfo() {
		Log.i(TAG,"pppppppp initAppInfo");

		xmlConfigure = new XmlConfigure();
		jasonString = xmlConfigure.readXml();
		boolean success = subJasonString(jasonString);
		if (!success) {
			subJasonString(xmlConfigure.getDefaultStr());
		}
		
		if(Util.isWifiConnect())
		{   
			Log.i(TAG,"pppppppp isWifiConnect success==========");
			loadWebAppInf();
		}
	}

	/**
	 * initAppInfo must run first, since this compares against jasonString and writes through
	 * xmlConfigure; network errors and non-200 replies are logged or ignored and leave the
	 * published list as it is.
	 */
	public void loadWebAppInf() {
		httpclient = getHttpClient();
		get = new HttpGet(webUrl);
		get.setHeader("User-Agent",String.format("%s/%s", Build.MANUFACTURER,Build.MODEL) ); 
		try {
			response = httpclient.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				String urlStr = EntityUtils
						.toString(response.getEntity(), "UTF-8");
				Log.d(TAG, "pppppppp urlStr->" + urlStr);
				// An identical body means the cache is current and was already parsed at init, so
				// nothing is reparsed or rewritten.
				if (jasonString.equals(urlStr)) {
					//未更新if 不做任何操作
					Log.d(TAG, "ppppp+++++++++++++++++++++++++++++&&&&&&&####################1,same str");
				} else {
					//更新了xml文件 并把去分析解释
					boolean success = subJasonString(urlStr);
					if (!success) {
						//分析错误 使用默认xml
						Log.d(TAG, "ppppp+++++++++++++++++++++++++++++&&&&&&&####################1,sub error");
						// A body that fails to parse is replaced by the built-in default rather
						// than the cache, and it is never written to disk.
						subJasonString(xmlConfigure.getDefaultStr());
					} else {
						//解释成功 并把新内容复制到xml文件中
						Log.d(TAG, "pppppppp +++++++++++++++++++++++++++++&&&&&&&####################2,dif str");
						xmlConfigure.writeXml(urlStr);
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every outcome the two catch blocks handle, so the client's connections are
		// released whether or not the fetch succeeded.
		httpclient.getConnectionManager().shutdown();
	}

	/**
	 * Returns false for null input, for text with no "{" (indexOf gives -1 and substring throws),
	 * or when "content" is missing; any prefix before the first brace is dropped.
	 */
	private boolean subJasonString(String urlStr) {
		boolean success = false;
		String conJsoninfString = null;
		JSONObject conJsoninf;
		if (urlStr != null) {
			String jsoninf;
			try {
				jsoninf = urlStr.substring(urlStr.indexOf("{"));
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				return success;
			}
			try {
				conJsoninf = new JSONObject(jsoninf);
				conJsoninfString = conJsoninf.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
				return success;
			}
			success = parseJsonMulti(conJsoninfString);
		}
		return success;
	}

	/**
	 * The private list is cleared first, but AppListData is updated only after every entry parses,
	 * so a failing entry leaves the published list as it was.
	 */
	private boolean parseJsonMulti(String strResult) {
		boolean success = false;
		try {
			mAppClassList.clear();
			JSONObject jsonObjs = new JSONObject(strResult);
			JSONArray jsonObjs_apps = jsonObjs.getJSONArray("apps");
			for (int i = 0; i < jsonObjs_apps.length(); i++) {
				AppInfo signalAppInfo = new AppInfo();
				JSONObject signalAppInfoStr = (JSONObject) jsonObjs_apps.opt(i);

				// The id is the array index, not the JSON "id" field: the default data's fourth
				// entry has "id" 4 but gets id 3.
				signalAppInfo.id = i;
				signalAppInfo.packageName = signalAppInfoStr.getString("pname");
				signalAppInfo.className = signalAppInfoStr.getString("package_class");
				signalAppInfo.cnName = signalAppInfoStr.getString("aname_simplified_ch");
				signalAppInfo.enName = signalAppInfoStr.getString("aname_eng");
				signalAppInfo.twName = signalAppInfoStr.getString("aname_traditional_ch");
				signalAppInfo.downTimes = signalAppInfoStr.getString("down_times");
				signalAppInfo.cnIntroduce = signalAppInfoStr.getString("subtitle_simplified");
				signalAppInfo.twIntroduce = signalAppInfoStr.getString("subtitle_traditional");
				signalAppInfo.enIntroduce = signalAppInfoStr.getString("subtitle_eng");
				signalAppInfo.prevlink = signalAppInfoStr.getString("prevlink");
				signalAppInfo.verCode = signalAppInfoStr.getInt("vcode");
				signalAppInfo.verName = signalAppInfoStr.getString("vname");
				signalAppInfo.curVerName = VersionCompare.getVerName(mContext, signalAppInfo.packageName);
				signalAppInfo.size = signalAppInfoStr.getInt("size");
				signalAppInfo.sizeHuman = Util.getLengthHuman(signalAppInfo.size);
				signalAppInfo.link = signalAppInfoStr.getString("link");
				// The file name is the text after the last slash; an empty link gets a fixed name
				// instead.
				int fileNameStart=signalAppInfo.link.lastIndexOf("/")+1;
				String fileName="";
				if(signalAppInfo.link.isEmpty()){
					fileName="UnKnown.apk";
				}else{
					fileName=signalAppInfo.link.substring(fileNameStart);
				}
			   // Only letters and dots survive, then the last four characters are dropped and
			   // vname plus ".apk" appended: "My_App2.apk" becomes "MyApp.apk", and with vname
			   // "1.0" the result is "MyApp1.0.apk".
			   fileName=fileName.replaceAll("[^a-zA-Z\\.]+", "");
			   signalAppInfo.fileName=fileName.substring(0,fileName.length()-4)+signalAppInfo.verName+".apk";
				signalAppInfo.hasInstall =VersionCompare.checkInstall(mContext,signalAppInfo.packageName);
				signalAppInfo.needUpdate = VersionCompare.appNeedUpdate(mContext,signalAppInfo.packageName,signalAppInfo.verCode);
				// Download state starts fresh on every parse, so progress held in earlier AppInfo
				// objects is not carried over.
				signalAppInfo.curSize="0K";
				signalAppInfo.isDownloading=false;
				signalAppInfo.hasStartDownload=false;
				signalAppInfo.savePath=Config.DIR_PATH+"/"+signalAppInfo.fileName;
				mAppClassList.add(signalAppInfo);
			}
			AppListData.setAppDataList(mAppClassList);
			Handler mHandler=LeftFragment.getCallBackHandler();
			// With no handler the list is still published and success returned, only without a
			// notification.
			if(mHandler!=null){
				// notify the app list that new data is available
				mHandler.sendEmptyMessage(Config.UPDATA_APPLIST);
			}
			success = true;
		} catch(NullPointerException ne){
			ne.printStackTrace();
		}
		catch (JSONException e) {
			e.printStackTrace();

		}
		return success;
	}

}
