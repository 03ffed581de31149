/*
 * Shows a list of apps, each row with an install, update or downloading button and a version or
 * progress line, and drives their downloads through AppDownload. Download state sits in static
 * AppConstants collections keyed by download id and by link, which the constructor clears and
 * later steps all read. Each inflated row's button and text view are also kept in two parallel
 * lists, and row() finds the entry for an app by matching the list position stored as a string in
 * the button's tag. Two broadcast receivers pause or resume every download, and unRegister must be
 * called to remove them and drop any unfinished downloads.
 */
package com.zalmevik.hishare.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hishare.ImageLoader.ImageLoader;
import com.zalmevik.hishare.Update.FileUtils;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.appdownload.AppConstants;
import com.zalmevik.hishare.appdownload.AppDownload;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.widget.View.PromptDialog;
import com.zalmevik.hishare.hall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AppAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor's list reference, and refleshData clears it and copies the new
	 * items into it.
	 */
	private ArrayList<AppInfo> mAppClassList = new ArrayList<AppInfo>();
	/**
	 * Grows by one for each row inflated and for each spare that row() adds; it never shrinks
	 * here, and the same index in mAppInstallList belongs to the same row.
	 */
	private ArrayList<TextView> mAppPercentList = new ArrayList<TextView>();
	private ArrayList<Button> mAppInstallList = new ArrayList<Button>();
	private Context mContext;
	private MyPausereceive mPausereceive;
	private MyResumereceive mResumereceive;
	private ImageLoader mImageLoader;
	private AppDownload mAppDownload;

	static final class ViewHolder {
		public ImageView appImg;
		public TextView appName;
		public TextView appIntroduce;
		public Button appInstall;
		public TextView appPercent;
	}
	
	/**
	 * Clears all shared download state, so downloads started earlier are no longer counted as
	 * running.
	 */
	public AppAdapter (final Context context, final ArrayList<AppInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mAppClassList = list;
		this.mContext = context;
		this.mImageLoader = ImageLoader.getInstance(mContext,0);
		registerReceiver();
		mAppDownload = AppDownload.getInstance(mContext);
		
		deleteCache();
	}
	
	private void deleteCache() {
		AppConstants.downloadAppUris.clear();
		AppConstants.downingAppId.clear();
		AppConstants.downloadAppList.clear();
		AppConstants.percentTx.clear();
		AppConstants.downloadIdByLink.clear();
		AppConstants.pauseAppId.clear();
	}
	
	private void registerReceiver() {
		// Both receivers stay registered on the given context until unRegister is called.
		mPausereceive = new MyPausereceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalmevik.pause");
		mContext.registerReceiver(mPausereceive, filter);
		
		mResumereceive = new MyResumereceive();
		IntentFilter filterResume = new IntentFilter("com.zalmevik.resume");
		mContext.registerReceiver(mResumereceive, filterResume);
	}
	
	public int getCount() {
		return mAppClassList.size();
	}
	
	/**
	 * Clears and refills the current list and then redraws; positions kept in button tags point
	 * into this list, so they change with it.
	 */
	public void refleshData(ArrayList<AppInfo> list) {
		mAppClassList.clear();
		mAppClassList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Always null; callers use the position with mAppClassList instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view has the holder from its first inflation, and only new views are added to
		// the two row lists.
		final int id = position;
		AppInfo appClass = mAppClassList.get(id);
		ViewHolder holder = null;
		String appName = null,appIntroduce = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.app_list_item, null);
			holder.appImg = (ImageView) convertView
					.findViewById(com.zalmevik.hishare.hall.R.id.app_img);
			holder.appName = (TextView) convertView
					.findViewById(com.zalmevik.hishare.hall.R.id.app_name);
			holder.appIntroduce = (TextView) convertView
					.findViewById(com.zalmevik.hishare.hall.R.id.app_introduce);
			holder.appInstall = (Button) convertView
					.findViewById(com.zalmevik.hishare.hall.R.id.app_install);
			holder.appPercent = (TextView) convertView.findViewById(com.zalmevik.hishare.hall.R.id.app_percent);
			
			mAppInstallList.add(holder.appInstall);
			mAppPercentList.add(holder.appPercent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Language comes from the default locale and country from the resources configuration: zh
		// with CN picks the cn fields, zh with another country picks the tw fields, and any other
		// language picks the en fields.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
				appName = appClass.cnName;
				appIntroduce = appClass.cnIntroduce;
			} else {
				appName = appClass.twName;
				appIntroduce = appClass.twIntroduce;
			}
		} else {
			appName = appClass.enName;
			appIntroduce = appClass.enIntroduce;
		}
		// The position is stored as a string; row() compares against this string and onClick
		// parses it back.
		holder.appInstall.setTag(id + "");
		holder.appPercent.setTag(id + "");
		// A recycled row's text no longer shows the download it showed; a downloading app's row
		// takes its progress again below.
		AppConstants.percentTx.values().remove(holder.appPercent);
		holder.appImg.setTag(appClass.prevlink);
		mImageLoader.addTask(appClass.prevlink, holder.appImg, false);
		holder.appName.setText(appName);
		holder.appIntroduce.setText(appIntroduce);
		// Not installed: the button offers install, or shows downloading if the app's link is
		// among the active downloads.
		if (!appClass.hasInstall) {
			holder.appInstall.setVisibility(Button.VISIBLE);
			if (isAppDownloding(appClass)) {
				holder.appInstall.setText(R.string.downloading);
				holder.appInstall.setSelected(true);
				// Points the download's progress entry at this row's text view, keyed by the id
				// recorded under the app's link.
				AppConstants.percentTx.put(AppConstants.downloadIdByLink.get(appClass.link), holder.appPercent);
			} else {
				holder.appInstall.setText(R.string.install);
				holder.appInstall.setSelected(false);
			}
			holder.appPercent.setText(mContext.getResources().getString(R.string.app_version_new) + "v" +
					 appClass.verName);
			
		} else {
			if (appClass.needUpdate) {
				holder.appInstall.setVisibility(Button.VISIBLE);
				if (isAppDownloding(appClass)) {
					holder.appInstall.setText(R.string.downloading);
					holder.appInstall.setSelected(true);
					AppConstants.percentTx.put(AppConstants.downloadIdByLink.get(appClass.link), holder.appPercent);
				}
				else {
					holder.appInstall.setText(R.string.update);
					holder.appInstall.setSelected(false);
				}
				holder.appPercent.setText(mContext.getResources().getString(R.string.app_version_new) + "v" +
						 appClass.verName);
			} else {
				// Installed and current: the button is hidden and the line shows the installed
				// version.
				holder.appInstall.setVisibility(Button.GONE);
				holder.appPercent.setText(mContext.getResources().getString(R.string.app_version_cur) + "v" + appClass.curVerName);
			}
		}

		holder.appInstall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Reads the position from the tag set above, and isDownloading decides whether a
				// click starts, resumes or pauses the download.
				final int id = Integer.parseInt(String.valueOf(view.getTag()));
				Log.v("APPAdapter", "click install button position " + id);
				AppInfo appClass = mAppClassList.get(id);
				if (!appClass.isDownloading) {
					startDownload(appClass, id);
				} else {
					pauseDownload(appClass, id);
				}
			}
		});
		return convertView;
 	}
	
	public void startDownload(final AppInfo appClass, final int id) {
		// A complete file at savePath, judged by its expected size, is installed at once with no
		// network check.
		if (FileUtils.checkFileExist(appClass.size, appClass.savePath)) {
			installApk(mContext, appClass.savePath);
			if (HisenseShareActivity.mDataReportManager != null) {
				// Install time is reported in whole seconds; for example 1700000000123 ms becomes
				// 1700000000.
				long time = System.currentTimeMillis() / 1000;
				HisenseShareActivity.mDataReportManager.dataReport_APPInstall(time, appClass.packageName, appClass.verName);
			}
		} else {
			// Downloads need Wi-Fi; without it only a toast is shown and no state changes.
			if (!Util.isWifiConnect()) {
				Toast.makeText(mContext, R.string.nowifi_prompt, Toast.LENGTH_SHORT).show();
			} else {
				appClass.isDownloading = true;
				// hasStartDownload tells a first start, which creates a task, from a resume of one
				// that is already recorded.
				if (!appClass.hasStartDownload) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						startDownTask(appClass, id);
						appClass.hasStartDownload = true;
					} else {
						Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
						// With no mounted storage, both flags are reset so the next click tries a
						// fresh start again.
						appClass.hasStartDownload = false;
						appClass.isDownloading = false;
						mAppInstallList.get(row(appClass)).setSelected(false);
					}
				} else {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						resumeDownTask(appClass, id);
					} else {
						Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
						appClass.isDownloading = false;
						mAppInstallList.get(row(appClass)).setSelected(false);
					}
				}
			}
		}
	}
	
	private void startDownTask(final AppInfo appClass, final int id) {
		if (!isAppDownloding(appClass)) {
			// The new id is recorded in five collections: active ids, id to app, link to id,
			// active links and id to progress view.
			long downloadId = mAppDownload.addDownloadTask(appClass);
			AppConstants.downingAppId.add(downloadId);
			AppConstants.downloadAppList.put(downloadId, appClass);
			AppConstants.downloadIdByLink.put(appClass.link, downloadId);
			AppConstants.downloadAppUris.add(appClass.link);
			AppConstants.percentTx.put(downloadId, mAppPercentList.get(row(appClass)));
			resumeUi(appClass);
		}
	}
	
	private boolean isAppDownloding(final AppInfo appClass) {
		// An app counts as downloading when its link is in downloadAppUris; links are added by
		// startDownTask and removed only by deleteCache.
		if (AppConstants.downloadAppUris.size() == 0) {
			return false;
		}
		if (AppConstants.downloadAppUris.contains(appClass.link)) {
			return true;
		}
		return false;
	}
	
	// The row now showing appClass (its index in mAppInstallList and mAppPercentList): rows are
	// recycled and the list may be filtered, so appClass.id does not name it; off screen, a spare.
	private int row(final AppInfo appClass) {
		String position = String.valueOf(mAppClassList.indexOf(appClass));
		for (int i = 0; i < mAppInstallList.size(); i++) {
			if (position.equals(mAppInstallList.get(i).getTag())) {
				return i;
			}
		}
		// Spares are not on screen, so text set on them is not seen; this keeps the two parallel
		// lists the same length.
		mAppInstallList.add(new Button(mContext));
		mAppPercentList.add(new TextView(mContext));
		return mAppInstallList.size() - 1;
	}
	
	private void resumeDownTask(final AppInfo appClass, final int id) {
		// Needs the link to have been recorded by startDownTask, since the stored id is unboxed to
		// a long.
		long appId = AppConstants.downloadIdByLink.get(appClass.link);
		AppConstants.pauseAppId.remove(Long.valueOf(appId));
		mAppDownload.resumeDownloadTask(appId);
		resumeUi(appClass);
	}
	
	public void pauseDownload(final AppInfo appClass, final int id) {
		appClass.isDownloading = false;
		// Same need as resumeDownTask; the id is added to pauseAppId so the resume receiver will
		// restart it.
		long appId = AppConstants.downloadIdByLink.get(appClass.link);
		AppConstants.pauseAppId.add(appId);
		mAppDownload.pauseDownloadTask(appId);
		pauseUi(appClass);
	}
	
	private void showNoWifiDialog() {
		// Cancel only dismisses the dialog; OK dismisses it and opens the Wi-Fi settings.
		PromptDialog.Builder buildler = new PromptDialog.Builder(mContext);
		buildler.setTitle(R.string.tishi)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								gotoSetting();
							}
						})
				.setMessage(R.string.netsettingmsg);
		PromptDialog alert = buildler.create();
		alert.show();
	}
	
	private void gotoSetting() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
	    // With NO_HISTORY, the settings screen is not kept in the back stack once the user leaves
	    // it.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		mContext.startActivity(intent);
	}
	
	public void unRegister() {
		// Each receiver is set to null after unregistering, so a second call skips it.
		if (mPausereceive != null) {
			mContext.unregisterReceiver(mPausereceive);
			mPausereceive = null;
		}
		if (mResumereceive != null) {
			mContext.unregisterReceiver(mResumereceive);
			mResumereceive = null;
		}

		// Every download started since the last clear is removed and its file deleted, whatever
		// its progress.
		for (Long appId : AppConstants.downingAppId) {
			mAppDownload.removeDownloadTask(appId);
			// The file name is looked up by download id and joined to Config.DIR_PATH.
			File file = new File(Config.DIR_PATH + AppConstants.apkFileDeleteHashMap.get(appId));
			if (file.exists()) {
				file.delete();
			}
		}
		mAppDownload.unRegiste();
	}
	
	class MyPausereceive extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Pauses every started download and marks each id as paused for the resume receiver.
			for (Long appId : AppConstants.downingAppId) {
				AppConstants.pauseAppId.add(appId);
				mAppDownload.pauseDownloadTask(appId);
				AppInfo appClass = AppConstants.downloadAppList.get(appId);
				appClass.isDownloading = false;
				pauseUi(appClass);
			}
		}
	}
	
	class MyResumereceive extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Resumes every paused id; the set is cleared after the loop, since removing entries
			// during the for-each loop would break its iterator.
			for (Long appId : AppConstants.pauseAppId) {
				mAppDownload.resumeDownloadTask(appId);
				AppInfo appClass = AppConstants.downloadAppList.get(appId);
				appClass.isDownloading = true;
				resumeUi(appClass);
			}
			AppConstants.pauseAppId.clear();
		}
	}
	
	private void pauseUi(final AppInfo appClass) {
		// Puts back the idle text for the app's state; an installed, current app keeps its text,
		// and only the button's selection is cleared.
		if (!appClass.hasInstall) {
			mAppInstallList.get(row(appClass)).setText(R.string.install);
			mAppPercentList.get(row(appClass)).setText(mContext.getResources().getString(R.string.app_version_new) + "v" +
					 appClass.verName);
		} else {
			if (appClass.needUpdate) {
				mAppInstallList.get(row(appClass)).setText(R.string.update);
				mAppPercentList.get(row(appClass)).setText(mContext.getResources().getString(R.string.app_version_new) + "v" +
						 appClass.verName);
			}
		}
		
		mAppInstallList.get(row(appClass)).setSelected(false);
	}
	
	private void resumeUi(final AppInfo appClass) {
		mAppInstallList.get(row(appClass)).setText(R.string.downloading);
		// Shows progress as current size over total size, for example curSize 0 with sizeHuman
		// 12MB shows 0/12MB.
		mAppPercentList.get(row(appClass)).setText(appClass.curSize + "/" + appClass.sizeHuman);
		mAppInstallList.get(row(appClass)).setSelected(true);
	}
	
	public static void installApk(Context mContext, final String fileName) {
		File file = new File(fileName);
		Intent intent = new Intent();
		// NEW_TASK lets the given context start the activity even when it is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with the APK MIME type hands the file to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
