/*
 * Handles download-complete broadcasts for tracked ids, checks each download's final state in the
 * DownloadManager and cleans up the shared AppConstants bookkeeping. A successful or
 * already-existing file is handed to ApkInfo by building its path from the storage base and the
 * download title, while other failures are logged and some show a toast. For app downloads the id
 * is then dropped from every AppConstants collection, and LeftFragment's handler gets message 3001
 * so the list refreshes. The update download only loses its URI entry.
 */
package com.zalmevik.hishare.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.android.downloadmanager.DownloadManager;
import com.zalmevik.hishare.Fragment.LeftFragment;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.hishare.hall.R;

public class AppDownloadReceive extends BroadcastReceiver {

	private DownloadManager mDownloadManager;
	private Cursor cursor;
	private ApkInfo mApkInfo; 
	private String fileString = null;
	private Context context;

	public AppDownloadReceive(DownloadManager mDownloadManager,Context context) {
		this.mDownloadManager = mDownloadManager;
		mApkInfo = new ApkInfo(context);
		this.context = context;
	}

	@Override 
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra gives 0, which triggers nothing unless 0 is a tracked id.
		long id = intent.getLongExtra("extra_download_id", 0);
		
		// The two checks are independent, so an id that is both in downingAppId and equal to
		// updateID is queried twice.
		if (AppConstants.downingAppId.contains(id)) {
			queryDownloadStatus(id);
		}

		if (AppConstants.updateID == id) {			
			if (AppConstants.downloadDialog.isShowing()) {
				AppConstants.downloadDialog.dismiss();
			}			
			queryDownloadStatus(id);
		}
	} 

	private void queryDownloadStatus(Long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		cursor = mDownloadManager.query(query);
		String titleString = null;
		// An empty cursor, as for an id the manager no longer knows, skips all handling and only
		// closes.
		if (cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

			titleString =  cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
			switch (status) {
			case DownloadManager.STATUS_SUCCESSFUL:
				// The base path mirrors the destination choice made when enqueuing; with storage
				// mounted, a title of "a.apk" gives Config.DIR_PATH + "a.apk", otherwise the cache
				// directory plus "/a.apk".
				if(Environment.getExternalStorageState().equals(  
						Environment.MEDIA_MOUNTED)) {
					fileString =Config.DIR_PATH;
				}else {
					fileString = context.getCacheDir().toString()+"/";
				}
				
				mApkInfo.FindAPKFile(fileString+titleString);			
				break;
			case DownloadManager.STATUS_FAILED: 				
				int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
				switch (reason) {
				case DownloadManager.ERROR_UNKNOWN:
					Log.e("status", "failed" + "未知的错误类型");
					Toast.makeText(context, R.string.apkinfo_downfaile, Toast.LENGTH_SHORT).show();
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					Log.e("status", "failed" + "可能由于SD卡原因导致了文件错误");
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					Log.e("status", "failed" + "无法获取http出错的原因，比如说远程服务器没有响应");
					Toast.makeText(context, R.string.apkinfo_downfaile, Toast.LENGTH_SHORT).show();
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					Log.e("status", "failed" + "在Http传输过程中出现了问题");
					Toast.makeText(context, R.string.apkinfo_downfaile, Toast.LENGTH_SHORT).show();
					break;
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					Log.e("status", "failed" + "这个Http有太多的重定向，导致无法正常下载");
					Toast.makeText(context, R.string.apkinfo_downfaile, Toast.LENGTH_SHORT).show();
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					Log.e("status", "failed" + "由于SD卡空间不足造成的");
					Toast.makeText(context, R.string.nosdcard_space, Toast.LENGTH_SHORT).show();
					break;
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					Log.e("status", "failed" + "外部存储设备没有找到，比如SD卡没有插入");
					break;
				case DownloadManager.ERROR_CANNOT_RESUME:
					Log.e("status", "failed" + "不能够继续，由于一些其他原因");
					break;
				// Handled like success: the file that is already there is located and passed to
				// ApkInfo.
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					Log.e("status", "failed" + "要下载的文件已经存在了" + titleString);  
					if(Environment.getExternalStorageState().equals(  
							Environment.MEDIA_MOUNTED)) {
						fileString = Config.DIR_PATH;
					}else {  
						fileString = context.getCacheDir().toString()+"/";
					}
					mApkInfo.FindAPKFile(fileString+titleString);
					break;
				}
			}

			// The URI has to be read before close, since a closed cursor can't be read; it is the
			// key under which downloadAppUris tracks this download.
			String delAppUri = cursor.getString(cursor
					.getColumnIndex(DownloadManager.COLUMN_URI));
			cursor.close();
			if (id == AppConstants.updateID) {
				AppConstants.downloadAppUris.remove(delAppUri);
			} else {
				AppInfo downingAppInfo = AppConstants.downloadAppList.get(id);
				// The flag is cleared on the shared AppInfo before it leaves the list, so any
				// other holder of that object sees the download as finished.
				downingAppInfo.isDownloading = false;				
				AppConstants.downloadAppUris.remove(delAppUri);
				AppConstants.downingAppId.remove(id);
				AppConstants.downloadAppList.remove(id);
				AppConstants.percentTx.remove(id);
				// 发送通知下载Fragment刷新数据
				Handler handler = LeftFragment.getCallBackHandler();
				if (handler != null) {
					handler.sendEmptyMessage(3001);
				}
			}
		} else {
			cursor.close();
		}
	}
}
