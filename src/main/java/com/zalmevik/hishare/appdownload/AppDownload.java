/*
 * Queues app downloads through a DownloadManager and keeps one shared instance that listens for
 * download-complete broadcasts. The constructor registers an AppDownloadReceive for
 * DOWNLOAD_COMPLETE. addDownloadTask enqueues a request and records the returned id against the
 * file name in AppConstants. Pause, resume and remove pass an id straight to the manager, and
 * unRegiste detaches the receiver from the stored context.
 */
package com.zalmevik.hishare.appdownload;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.android.downloadmanager.DownloadManager;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.hishare.hall.R;

public class AppDownload {
	private Context context;
	DownloadManager mDownloadManager;
	DownloadManager.Query query;
	private AppDownloadReceive mDownloadReceive;
	Cursor cursor;
	boolean flag = true;
	int downloadTotal;
	int downloadCurrent;
	Uri mUri;
	long mReference;


	private static AppDownload instance; 

	public AppDownload(Context context) {
		this.context = context;
		mDownloadManager = DownloadManager.getDownloadManagerService(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		mDownloadReceive = new AppDownloadReceive(mDownloadManager, context);
		context.registerReceiver(mDownloadReceive, filter);	
		Log.i("AppDownLoad", "registerReceiver AppDownloadReceive");
	} 

	/**
	 * The context from the first call is kept; later calls return that instance and ignore their
	 * argument.
	 */
	public static AppDownload getInstance(Context context) {
		if (instance == null) {
			instance = new AppDownload(context);
		} 
		return instance;
	}

	//添加任务
	public Long addDownloadTask(AppInfo app) {
		mUri = Uri.parse(app.link);
		DownloadManager.Request mRequest = new DownloadManager.Request(mUri);
		mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		mRequest.setTitle(app.fileName);
		mRequest.setShowRunningNotification(false);
		// With storage mounted, the file goes under the public directory with the app's file name,
		// which is also the title the receiver later joins to its base path; otherwise a null
		// destination is passed and a no-card toast is shown.
		if(Environment.getExternalStorageState().equals(  
				Environment.MEDIA_MOUNTED)) {
			mRequest.setDestinationInExternalPublicDir("/hisense/appcache/", app.fileName);
		}else {
			mRequest.setDestinationUri(null);
			Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		}
		mReference = mDownloadManager.enqueue(mRequest);

		// Maps the download id to its file name for later lookup; mUri and mReference only hold
		// the most recent task.
		AppConstants.apkFileDeleteHashMap.put(mReference, app.fileName);  

		return mReference;
	}

	//恢复
	public void resumeDownloadTask(Long id) {
		this.mDownloadManager.resume(id);
	}
	//暂停
	public void pauseDownloadTask(Long id) {
		this.mDownloadManager.pause(id);
	}
	//删除
	public void removeDownloadTask(long ids) {
		this.mDownloadManager.remove(ids);
	}

	public void unRegiste() {
		// Clearing the field makes any second call a no-op instead of unregistering twice.
		if (mDownloadReceive != null) {
			this.context.unregisterReceiver(mDownloadReceive);
			mDownloadReceive = null;
			Log.i("AppDownLoad", "unregisterReceiver AppDownloadReceive");
		}
	}
}
