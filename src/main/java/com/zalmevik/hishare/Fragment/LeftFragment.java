/*
 * Shows a list of companion apps in a side menu, launches the ones that are installed and offers
 * to download the ones that are not. onCreateView loads the list from AppListData, wraps it in a
 * static AppAdapter and creates a Handler that other code reaches through getCallBackHandler.
 * Messages to that Handler either rebuild the visible list from the base list, reload the full
 * list, or re-check install and version state per entry. The static list, adapter and handler are
 * shared by every instance, and the click listener indexes the same list the adapter was built
 * over.
 */
package com.zalmevik.hishare.Fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.VersionCompare;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.hall.R;
import com.zalmevik.hishare.menu.AppAdapter;
import com.zalmevik.hishare.menu.AppInfo;
import com.zalmevik.hishare.menu.AppListData;
import com.zalmevik.widget.View.PromptDialog;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class LeftFragment extends Fragment {
	private static final String TAG = "LeftFragment";
	private View mMenuView;
	private Context mContext;
	private ListView appLv;
	
	/**
	 * List the adapter displays and the click listener indexes by position; static, so other code
	 * reads the same entries.
	 */
	public static ArrayList<AppInfo> mAppClassList = new ArrayList<AppInfo>();
	/**
	 * Unfiltered source list that refreshAppList filters into mAppClassList.
	 */
	public static ArrayList<AppInfo> mBaseAppClassList = new ArrayList<AppInfo>();
	
	public static AppAdapter adapter;
	/**
	 * Assigned in initHandler, so getCallBackHandler returns null until a view has been created.
	 */
	private static Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMenuView = inflater.inflate(R.layout.menu, null);
		// Application context, used for package queries and launches instead of the activity.
		mContext = HisenseShareApplication.getAppContext();
		// initAppData must run before initView so the adapter is built over the loaded list.
		initAppData();
		initView();
		initHandler();
		return mMenuView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Config.REFRESH_APPLIST:
					Log.i(TAG, "receive = REFRESH_APPLIST");
					refreshAppList();
					break;
				case Config.UPDATA_APPLIST:
					Log.i(TAG, "receive = UPDATA_APPLIST");
					mAppClassList = AppListData.getAppDataList();
					Log.i(TAG, "applist size===" + mAppClassList.size());
					adapter.notifyDataSetChanged();
					break;

				// Re-reads install and version state without changing which apps are listed.
				case 3001:
					refleshAppList();
					break;
				}
			}
		};
	}

	/**
	 * For each listed entry, asks VersionCompare whether its package is installed, whether it
	 * needs an update against the entry's verCode, and its installed version name; onClickItem
	 * then branches on hasInstall.
	 */
	protected void refleshAppList() {
		for (int i = 0; i < mAppClassList.size(); i++) {
			AppInfo app = mAppClassList.get(i);

			app.hasInstall = VersionCompare.checkInstall(mContext,
					app.packageName);
			app.needUpdate = VersionCompare.appNeedUpdate(mContext,
					app.packageName, app.verCode);
			app.curVerName = VersionCompare.getVerName(mContext,
					app.packageName);
		}
		adapter.notifyDataSetChanged();
	}

	protected void refreshAppList() {
		mBaseAppClassList= AppListData.getBaseAppDataList();
		Log.i(TAG,"mBaseAppClassList size ===== " + mBaseAppClassList.size());
		// Built in a temporary list first, then copied into mAppClassList, which keeps the same
		// list object that was handed to the adapter in initView.
		ArrayList<AppInfo> tmpAppClassList = new ArrayList<AppInfo>();
		tmpAppClassList.clear();
		Log.i(TAG, "refreshAppList Config.TV_TYPE  = :"+Config.TV_TYPE);
		if(Config.TV_TYPE == 0) // 只显示电视汇 探戈 聚好看三个程序
		{
			// Keeps only entries whose cnName equals one of three fixed names; every other entry
			// is dropped.
			for (int i = 0; i < mBaseAppClassList.size(); i++) {
				AppInfo app = mBaseAppClassList.get(i);
				String appName = app.cnName;
				Log.i(TAG,"appName = :"+appName);
				if((appName.equals("\u7535\u89c6\u6c47")) || (appName.equals("\u63a2\u6208"))
						||(appName.equals("\u805a\u597d\u770b"))
						){
					tmpAppClassList.add(app);
				}
			} 
			mAppClassList.clear();
			mAppClassList.addAll(tmpAppClassList);
		}
		else
		{
			// Four names are kept only when their Config support flag equals 1, and two are kept
			// regardless; for example, with SUPPORT_VOICE at 0 that entry is left out. The result
			// keeps the base list's order, not the order of these checks.
			for (int i = 0; i < mBaseAppClassList.size(); i++) {
				AppInfo app = mBaseAppClassList.get(i);
				String appName = app.cnName;
				Log.i(TAG,"appName = :"+appName);
				if((Config.SUPPORT_CONTROLBYMIND == 1) && (appName.equals("\u968f\u5fc3\u63a7"))
				){
					tmpAppClassList.add(app);
				}
				if((Config.SUPPORT_TVPROGRAMGATHER == 1) && (appName.equals("\u7535\u89c6\u6c47"))
				){
					tmpAppClassList.add(app);
				}
				if((Config.SUPPORT_VOICE == 1) && (appName.equals("\u8bed\u97f3\u52a9\u624b"))
				){
					tmpAppClassList.add(app);
				}
				if((Config.SUPPORT_WIRLESSHEADSET == 1) && (appName.equals("\u4f20\u97f3\u5165\u5bc6"))
				){
					tmpAppClassList.add(app);
				}
				
				
				if((appName.equals("\u805a\u597d\u770b"))){
						tmpAppClassList.add(app);
				}
				
				if ((appName.equals("\u89c6\u9891\u6c47"))){
					tmpAppClassList.add(app);
				}
			}  
			mAppClassList.clear();
			mAppClassList.addAll(tmpAppClassList);
		}
		Log.i(TAG,"mAppClassList size ===== " + mAppClassList.size());
		adapter.notifyDataSetChanged();
	}
	
	public static Handler getCallBackHandler() {
		return mHandler;
	}

	@Override
	public View getView() {
		return mMenuView;
	}

	private void initView() {
		appLv = (ListView) mMenuView.findViewById(R.id.app_list);

		adapter = new AppAdapter(mContext, mAppClassList);
		appLv.setAdapter(adapter);
		appLv.setOnItemClickListener(mAppListener);

	}

	private void initAppData() {
		mAppClassList = AppListData.getAppDataList();
	}

	private android.widget.AdapterView.OnItemClickListener mAppListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position maps straight into mAppClassList, so the list must hold what the
			// adapter is showing.
			onClickItem(mAppClassList.get(position), position);
		}
	};

	private void onClickItem(AppInfo appInfo, int position) {
		if (appInfo.hasInstall) {
			startApp(appInfo);

			if (HisenseShareActivity.mDataReportManager != null) {
				// Report time is in whole seconds since the epoch.
				long startTime = System.currentTimeMillis() / 1000;
				HisenseShareActivity.mDataReportManager
						.dataReport_SubAppRun(startTime, 0L, appInfo.packageName,
								appInfo.curVerName);
			}
		} else {
			showDialog(appInfo, position);
		}

	}

	private void startApp(AppInfo appInfo) {
		// With no class name, falls back to the package's launch intent and does nothing if the
		// package has none.
		if (("").equals(appInfo.className) || appInfo.className == null) {
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(appInfo.packageName);
			if (intent != null)
				mContext.startActivity(intent);
		} else {
			// An explicit launcher component; FLAG_ACTIVITY_NEW_TASK is required because mContext
			// is not an activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(appInfo.packageName,
					appInfo.className);
			intent.setComponent(cn);
			mContext.startActivity(intent);
		}
	}

	private void showDialog(final AppInfo appInfo, final int position) {
		// The dialog is built on the hosting activity, since a dialog needs an activity window.
		PromptDialog.Builder build = new PromptDialog.Builder(getActivity());
		build.setTitle(R.string.tishi)
				.setNegativeButton(R.string.dialog_install_neg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.dialog_install_pos,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The download is handed to the adapter along with the list
								// position.
								adapter.startDownload(appInfo, position);
							}
						}).setMessage(R.string.dialog_install_msg);
		build.create().show();
	}

	/**
	 * Does nothing when no view has been created yet.
	 */
	public static void unRegister() {
		if(adapter != null)
			adapter.unRegister();

	}

}
