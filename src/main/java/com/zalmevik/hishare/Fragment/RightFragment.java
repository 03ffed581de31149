/*
 * Drives a side panel that searches for devices on the network, shows one of four panels
 * (searching, no device, device list, no Wi-Fi), connects to a chosen or remembered device and
 * offers settings entries such as upgrade, help, about and cache cleaning. Device manager
 * callbacks feed connection events back in, and a connected device's remote type and capabilities
 * are copied into static Config fields before the tab and app-list handlers of CenterFragment and
 * LeftFragment are messaged. A static handler lets other code report network changes, which switch
 * panels or restart the search, and a second static handler runs cache deletion behind a progress
 * dialog. The fields view_state, searchFlag, firstFindDeviceFlag and device_ carry state between
 * these paths, and device_ must be set by connectToDevice before any connection callback reads it.
 */
package com.zalmevik.hishare.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalmevik.hishare.Update.UpdateApkInfo;
import com.zalmevik.hishare.Utils.Config;
import com.zalmevik.hishare.Utils.Log;
import com.zalmevik.hishare.Utils.PersistenceHelper;
import com.zalmevik.hishare.Utils.Util;
import com.zalmevik.hishare.hall.HisenseShareActivity;
import com.zalmevik.hishare.hall.HisenseShareApplication;
import com.zalmevik.hishare.setting.AboutActivity;
import com.zalmevik.hishare.setting.DataCleanManager;
import com.zalmevik.hishare.setting.DeleteCache;
import com.zalmevik.hishare.setting.DeviceAdapter;
import com.zalmevik.hishare.setting.HelpActivity;
import com.zalmevik.hishare.setting.UpgradeActivity;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.base.DeviceManager;
import com.zalmevik.multiscreen.interfaces.base.InputInterface;
import com.zalmevik.widget.View.CircleProgressBar;
import com.zalmevik.widget.View.DeleteCacheDialog;
import com.zalmevik.hishare.hall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class RightFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = RightFragment.class.getSimpleName();
	/**
	 * Set to the application context in onCreateView; static, so the toast and adapter code keep
	 * working with the last value even across fragment instances.
	 */
	private static Context mContext;
	private RelativeLayout device_searching_layout;
	private RelativeLayout device_nodevice_layout;
	private RelativeLayout device_devicelist_layout;
	private RelativeLayout device_nowifi_layout;
	private ImageView imgView;
	private Handler mHandler;
	/**
	 * True from startFindDeviceList until the manager reports the search finished; while true
	 * every panel chooser shows the searching panel.
	 */
	private boolean searchFlag = false;
	/**
	 * Row index of the device marked as selected, or -1 for none; set by initThumbData and
	 * setSelectImageVisible.
	 */
	private int selectID = -1;
	/**
	 * Holds one of the Config.DEVICEVIEW_* values, written by each show*Panel method and read by
	 * callBackHandler to decide whether a network change needs a new panel.
	 */
	private int view_state = 0;
	private boolean isBeathStart = false;
	/**
	 * True until the first search finishes; only that first completion auto-connects. While true,
	 * network-change messages are ignored.
	 */
	private boolean firstFindDeviceFlag = true;
	private Thread beatthread = null;
	/**
	 * Static so other classes can reach it through getDeviceCallBackHandler; null until
	 * initUiHandler runs.
	 */
	private static Handler callBackHandler;
	/**
	 * Row data for DeviceAdapter; each map has "lbName" for the shown name and "selectFlag" (0
	 * selected, 1 not). The adapter keeps this same list, so it is cleared and refilled rather
	 * than replaced.
	 */
	private List<Map<String, Object>> deviceData = new ArrayList<Map<String, Object>>();
	private DeviceAdapter adapter;
	private ListView deviceLv;
	private Button deviceRefleshBtn;
	private Button noDeviceRefleshBtn;
	private Button deviceSettingBtn;
	private LinearLayout device;
	private LinearLayout upgrade;
	private LinearLayout help;
	private LinearLayout about;
	private LinearLayout cleanCache;
	private FrameLayout devicefl;
	/**
	 * Device passed to the last connectToDevice call; the connection callbacks read it to apply
	 * the remote type and capabilities.
	 */
	private HisenseDevice device_;
	
	 private View deviceSelectView;
	 /**
	  * Static because the static DeleteFileCacheAsync task, which has no outer instance, must
	  * reach the dialog and its progress bar.
	  */
	 private static DeleteCacheDialog deletingDialog;
	 private static CircleProgressBar circleBar;
	
	 
	 private static RemoteTypeChangeListener remoteTypeListener;
	 
	/**
	 * Created in initUiHandler; DELETE_CACHE opens the progress dialog and starts deletion, and
	 * DELETE_CACHE_OVER shows the success toast.
	 */
	public static Handler mDeleteHandler;

	
	/**
	 * Installed through initTvStateHandler; while null, TV state replies are dropped.
	 */
	private static Handler mTvStateCallBackHandler;
	/*
	 * activity create of view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated and initUi run before any panel is shown, because every
		// show*Panel method touches the views initUi looks up.
		deviceSelectView = inflater.inflate(R.layout.device_select, null);
		mContext = HisenseShareApplication.getAppContext();
		// A Handler built here binds to the thread running onCreateView, so the Runnables the
		// device callbacks post run on that thread.
		mHandler = new Handler();
		initUi();
		initUiHandler();

		if (Util.isWifiConnect()) {
			startFindDeviceList();
		} else {
			// Without Wi-Fi no first search happens, so the flag is cleared here; the search
			// started later when Wi-Fi returns then only refreshes the list instead of
			// auto-connecting.
			firstFindDeviceFlag = false;
			showNoWifiPanel();
		}
		return deviceSelectView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*
	 * find device
	 */
	public void startFindDeviceList() {
		// Set before the panel is shown and the search started, so a showDeviceList call in
		// between still picks the searching panel.
		searchFlag = true;

		showSearchingPannel();

		Log.d(TAG, "device view start find devicelist");

		// The callback is registered before the search starts so the finished event cannot be
		// missed.
		getDeviceManager().setDeviceCallBack(deviceCallBack);
		getDeviceManager().startFindDevice();
	}

	/*
	 * call back of device manager
	 */
	private DeviceManager.CallBack deviceCallBack = new DeviceManager.CallBack() {

		@Override
		public void onDeviceListFindFinished() {
			searchFlag = false;
			Log.d(TAG, "devicelist find finished");
			// Posted instead of run directly so the panel change runs on mHandler's thread.
			mHandler.post(deviceFindFinishedRunnable);
		}

		@Override
		public void onDeviceConnectFailed() {
			Log.d(TAG, "device connect failed");
			mHandler.post(deviceConnectFailedRunnable);
		}

		@Override
		public void onDeviceConnected() {
			Log.d(TAG, "device connect");
			// Runs in the callback's own thread, unlike the find-finished and connect-failed
			// events which are posted.
			connectDeviceSuccess();
		}

		@Override
		public void onDeviceDisConnect() {
			Log.d(TAG, "device dis connect");
			long connect_time = System.currentTimeMillis() / 1000;
			if (HisenseShareActivity.mDataReportManager != null) {
				// 0: connection lost
				HisenseShareActivity.mDataReportManager.dataReport_TVConnection(
						connect_time, 0);
			}
		}

		@Override
		public void onDeviceListChanged() {
			Log.d(TAG, "devicelist changed");
		}

		@Override
		public void onDeviceChanged() {
			Log.d(TAG, "device changed");
			connectDeviceSuccess();
		}

		@Override
		public void onSameDevice() {
			Log.d(TAG, "same device");
			// Re-applies the remote type and capabilities of device_ without a new connection
			// report.
			setTabView(device_);
			updataAppList(device_);
		}

		@Override
		public void onGetTvAbilityFinished() {
			setTabView(device_);
			updataAppList(device_);
		}

	};

	private HisenseDeviceManager getDeviceManager() {
		return HisenseDeviceManager.getInstance();
	}
	
	/**
	 * Copies each capability of the device into a static Config flag (1 supported, 0 not) and
	 * picks the TV type. The flags are all written before the refresh message is sent, so
	 * LeftFragment reads the new values when it rebuilds its list.
	 */
	private void updataAppList(HisenseDevice device){
		
		Log.v(TAG, "updataAppList");
		if (device.isIsK370()) {
			Config.TV_TYPE = Config.TV_370;
		}else {
			Config.TV_TYPE = Config.TV_OTHER;
		}
		
		if (device.isMindSupport()) {
			Config.SUPPORT_CONTROLBYMIND = 1;
		}else {
			Config.SUPPORT_CONTROLBYMIND = 0;
		}
		 
		if (device.isTvConvergenceSupport()) {
			Config.SUPPORT_TVPROGRAMGATHER = 1;
		}else {
			Config.SUPPORT_TVPROGRAMGATHER = 0;
		}
		
		
		if (device.isVoiceControlSupport()) {
			Config.SUPPORT_VOICE = 1;
		}else {
			Config.SUPPORT_VOICE = 0;
		}
		
		if (device.isWirelessHeadsetSupport()) {
			Config.SUPPORT_WIRLESSHEADSET = 1;
		}else {
			Config.SUPPORT_WIRLESSHEADSET = 0;
		}
		
		// LeftFragment's handler may not exist yet; in that case only a log line is written and
		// the app list is not refreshed.
		Handler mHandler = LeftFragment.getCallBackHandler();
		if (mHandler != null) {
			Log.v(TAG, "send message Config.REFRESH_APPLIST");
			// 5000: refresh the app list
			mHandler.sendEmptyMessage(Config.REFRESH_APPLIST);
		}else {
			Log.v(TAG, "LeftFragment.getCallBackHandler() ==" +(LeftFragment.getCallBackHandler()));
		}
	}

	/*
	 * while device connected success
	 */
	protected void connectDeviceSuccess() {
		long connect_time = System.currentTimeMillis() / 1000;
		if (HisenseShareActivity.mDataReportManager != null) {
			// 1: connected
			HisenseShareActivity.mDataReportManager.dataReport_TVConnection(
					connect_time, 1);
		}

		// HPP devices have their remote type and capabilities ready at once; other protocols must
		// first fetch the TV ability, and onGetTvAbilityFinished applies them afterwards.
		if(device_.getProtocolType()==MsConfig.ProtocolType.PROTOCOL_HPP) {
			setTabView(device_);
			updataAppList(device_);
		} else{
			getDeviceManager().startGetTvAbility();
		}

	}

	/*
	 * while device connected success, we can start to get TV state
	 */
	protected void startGetTvState() {
		// The callback is registered before the request so the reply has a receiver. Null or empty
		// JSON is dropped; other replies go to mTvStateCallBackHandler as a GET_TV_STATE message
		// carrying the JSON string.
		HisenseDeviceInterface.getInstance().setTvStateBack(new InputInterface.TvStateCallBack() {

			@Override
			public void onTvStateBack(String jsonInfo) {
				if (jsonInfo != null && !jsonInfo.equals("")) {
					if (mTvStateCallBackHandler != null) {
						Message msg = new Message();
						msg.what = Config.GET_TV_STATE;
						msg.obj = jsonInfo;
						mTvStateCallBackHandler.sendMessage(msg);
					}
				}
				
			}
		});
		
		HisenseDeviceInterface.getInstance().getTvState();
	}

	public static Handler getDeviceCallBackHandler() {
		return callBackHandler;
	}

	/*
	 * handler of UI
	 */
	private void initUiHandler() {
		Log.d(TAG, "initUIHandler");
		// No-argument Handler, bound to the thread running onCreateView; senders elsewhere post
		// here to report network changes.
		callBackHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case Config.CONNECT_CHANGE_TO_WIFI:
					// 1014: no wifi panel is shown
					if (view_state == Config.DEVICEVIEW_NO_WIFI) {
						Log.d(TAG, "DEVICEVIEW_NO_WIFI");
						// Only after the first search is done; during the first search a Wi-Fi
						// message would start a second one.
						if (!firstFindDeviceFlag) {
							startFindDeviceList();
						}
					}
					break;
				case Config.CONNECT_CHANGE_TO_DISABLE:
					// Mobile data or no network both count as no Wi-Fi; skipped if that panel is
					// already showing or the first search has not finished.
					if (view_state != Config.DEVICEVIEW_NO_WIFI && !firstFindDeviceFlag) {
						 showNoWifiPanel();
					}
					break;
				case Config.CONNECT_CHANGE_TO_MOBILE:
					if (view_state != Config.DEVICEVIEW_NO_WIFI && !firstFindDeviceFlag) {
						 showNoWifiPanel();
					}
					break;
				default:
					break;
				}
			};
		};
		
		mDeleteHandler = new Handler(){
			
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case Config.DELETE_CACHE:
					// The dialog is not cancelable, so it stays up until onPostExecute dismisses
					// it once deletion ends.
					DeleteCacheDialog.Builder db = new DeleteCacheDialog.Builder(getActivity());
					deletingDialog = db.create();
					deletingDialog.setCancelable(false);
					circleBar = db.getCircleBar();
					// Progress values sent to onProgressUpdate are read against this maximum of
					// 100.
					circleBar.setMax(100);
					deletingDialog.show();
					cleanData();		
					break;
				case Config.DELETE_CACHE_OVER:
				     Toast.makeText(mContext, R.string.deleteCache_success, Toast.LENGTH_LONG).show();
					 break;
				}
			};
		};
	}
	/**
	 * Deletes application data on a background thread; onPostExecute runs on the main thread,
	 * dismisses the dialog and reports completion through mDeleteHandler.
	 */
	static class DeleteFileCacheAsync extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {}

		@Override
		protected Integer doInBackground(Void... params) {
			DataCleanManager.cleanApplicationData(HisenseShareApplication.getAppContext());
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			deletingDialog.dismiss();
			mDeleteHandler.sendEmptyMessage(Config.DELETE_CACHE_OVER);
		}
		
		@Override
		protected void onProgressUpdate(Integer ... values) {
			circleBar.setProgress(values[0]);
		}
	}
	
	/**
	 * Builds a new task each time, since an AsyncTask can be executed only once.
	 */
	private static void cleanData() {
	     DeleteFileCacheAsync dateDeleteTask = new DeleteFileCacheAsync();
	     dateDeleteTask.execute();
	}
	/*
	 * display of device list
	 */
	public void showDeviceList() {
		// Priority: an ongoing search wins, then an empty list, then the list itself.
		if (searchFlag) {
			showSearchingPannel();
		} else if (getDeviceManager().getDeviceCount() == 0) {
			Log.d(TAG, "no device find");
			showNoDevicePanel();
		} else {
			Log.d(TAG, "device find");
			showDeviceListPannel();
		}
	}

	/*
	 * while find devices finished,update device list
	 */
	private void onFindDevicesFinished() {
		showDeviceList();
	}

	/*
	 * while find devices finish, automatically connect with last device,
	 * otherwise,display the device list want to connect
	 */
	public void updateDeviceConnectAndView() {

		// Same order as showDeviceList with a Wi-Fi check first, and with one or more devices it
		// also connects. For example, three devices where one matches the saved last-used name:
		// that device is connected and the list shown; with no match only the list is shown.
		if (!Util.isWifiConnect()) {
			Log.d(TAG, "no WifiConnect");
			showNoWifiPanel();

		} else  if (searchFlag) {
			Log.d(TAG, "no searchFlag find");
			showSearchingPannel();
		} else if (getDeviceManager().getDeviceCount() == 0) {
			Log.d(TAG, "no device find");
			showNoDevicePanel();
		} else if (getDeviceManager().getDeviceCount() == 1) {
			Log.d(TAG, "device find only one");
				findOnlyOneDevice();

		} else {
			Log.d(TAG, "device find more than one!");
				findMoreThanOneDevice();

		}
	}

	/*
	 * there are more than one devices,connect with last device after find
	 * devices
	 */
	private void findMoreThanOneDevice() {
		// Name saved by the previous connectToDevice; may be null if reading it failed.
		String deviceName = getLastUseDeviceName();
		HisenseDevice device = getDeviceManager().getDeviceByName(deviceName);
		if (device != null) {
			connectToDevice(device);
		}

		showDeviceListPannel();
	}

	/*
	 * there is only one device,connect with it after find devices
	 */
	private void findOnlyOneDevice() {
		// Called only when the device count is 1, so index 0 is that device.
		HisenseDevice device = getDeviceManager().getDeviceList().get(0);

		connectToDevice(device);
		showDeviceListPannel();
	}

	/*
	 * connect with selected device
	 */
	private void connectToDevice(HisenseDevice device) {
		Log.d(TAG, "connect to Device");
		// The name is saved first so the next multi-device search can reconnect to it; device_ is
		// set before connecting because the connection callbacks read it.
		setLastUseDeviceName(device);
		device_=device;
		getDeviceManager().connectDevice(device);
	}

	/*
	 * show tab in centerfragment
	 */
	private void setTabView(HisenseDevice device){
		
		Log.d(TAG,"device remote type"+device.getRemoteType());
		// Remote type "1" and "2" map to the gesture remote; "0", "3" and any other value map to
		// REMOTE_A. For example "2" gives REMOTE_GESTRUE.
		if (device.getRemoteType().equals("0")) {
			Config.REMOTE_TYPE = Config.REMOTE_A;
		}else if (device.getRemoteType().equals("1")) {
			Config.REMOTE_TYPE = Config.REMOTE_GESTRUE;
		}else if (device.getRemoteType().equals("2")) {
			Config.REMOTE_TYPE = Config.REMOTE_GESTRUE;
		}else if (device.getRemoteType().equals("3")) {
			Config.REMOTE_TYPE = Config.REMOTE_A;
		}else {
			Config.REMOTE_TYPE = Config.REMOTE_A;
		}
		
		// The listener is told the new type before the tab handler is messaged, so both see the
		// same Config.REMOTE_TYPE.
		if (remoteTypeListener!=null) {
			remoteTypeListener.setRemoteType(Config.REMOTE_TYPE);
		}
		
		// 500: refresh the tabs
		CenterFragment.tabHandler.sendEmptyMessage(Config.MOVE_TO_REMOTE_DEVICE);
	}
	/*
	 * display of connect fail
	 */
	public void showConnetFail() {
		Log.d(TAG, "private protocol connect failed");
		Toast.makeText(mContext, R.string.connect_fail, Toast.LENGTH_LONG)
				.show();
	}

	/*
	 *  run while device find finished
	 */
	Runnable deviceFindFinishedRunnable = new Runnable() {
		public void run() {
			// Only the first completed search goes through the auto-connect path; later ones just
			// redraw the panel.
			if (!firstFindDeviceFlag) {
				onFindDevicesFinished();
			}else{
				firstFindDeviceFlag = false;
				updateDeviceConnectAndView();
			}
		}
	};

	/*
	 *  run while device connect failed
	 */
	Runnable deviceConnectFailedRunnable = new Runnable() {
		public void run() {
			showConnetFail();
		}
	};

	/*
	 * display of deviceListPanne
	 */
	private void showDeviceListPannel() {
		// Each show*Panel method records its state and leaves exactly one of the four panels
		// visible; the searching animation runs only while the searching panel shows.
		view_state = Config.DEVICEVIEW_DEVICE_LIST;
		device_searching_layout.setVisibility(View.GONE);
		this.stopAnimate();
		device_nodevice_layout.setVisibility(View.GONE);
		device_devicelist_layout.setVisibility(View.VISIBLE);
		device_nowifi_layout.setVisibility(View.GONE);

		// The rows are rebuilt before the adapter is refreshed, so the list shows the current
		// devices and selection.
		initThumbData();
		this.initAdapter();
	}

	/*
	 * display of no wifi
	 */
	public void showNoWifiPanel() {
		view_state = Config.DEVICEVIEW_NO_WIFI;
		// Clearing the current device means the next rebuilt list marks no row as selected.
		getDeviceManager().setCurrentDevice(null);
		device_searching_layout.setVisibility(View.GONE);
		this.stopAnimate();
		device_nodevice_layout.setVisibility(View.GONE);
		device_devicelist_layout.setVisibility(View.GONE);
		device_nowifi_layout.setVisibility(View.VISIBLE);
	}

	/*
	 * display of no device find
	 */
	public void showNoDevicePanel() {
		view_state = Config.DEVICEVIEW_NO_DEVICE;
		getDeviceManager().setCurrentDevice(null);
		device_searching_layout.setVisibility(View.GONE);
		this.stopAnimate();
		device_nodevice_layout.setVisibility(View.VISIBLE);
		device_devicelist_layout.setVisibility(View.GONE);
		device_nowifi_layout.setVisibility(View.GONE);
	}

	/*
	 * display searching pannel
	 */
	public void showSearchingPannel() {
		view_state = Config.DEVICEVIEW_DEVICE_SEARCH;
		Log.d(TAG, "searchpannel");
		device_searching_layout.setVisibility(View.VISIBLE);
		this.startAnimate();
		device_nodevice_layout.setVisibility(View.GONE);
		device_devicelist_layout.setVisibility(View.GONE);
		device_nowifi_layout.setVisibility(View.GONE);
	}

	@Override
	public View getView() {
		return deviceSelectView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * build the list data and remember the selected device
	 */
	private void initThumbData() {
		deviceData.clear();
		String currentName;
		// With no current device, currentName stays null and no row name can equal it, so every
		// row gets selectFlag 1.
		if (getDeviceManager().getCurrentDevice() == null) {
			currentName = null;
		} else {
			currentName = getDeviceManager().getCurrentDevice().getName();
		}

		Log.d(TAG, "HisenseDeviceList size"
				+ getDeviceManager().getDeviceCount());
		for (int i = 0; i < getDeviceManager().getDeviceCount(); i++) {
			HisenseDevice hDevice = getDeviceManager().getDeviceList().get(i);
			String deviceName = hDevice.getName();
			// IGRS device names are converted for display only; the selection check below still
			// compares the raw name.
			if (hDevice.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_IGRS) {
				deviceName = Util.transShowName(deviceName);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("lbName", deviceName);
			if (hDevice.getName().equals(currentName)) {
				map.put("selectFlag", 0);
				// selectID is changed only when a match is found, so with no match it keeps its
				// old value.
				selectID = i;
			} else {
				map.put("selectFlag", 1);
			}
			deviceData.add(map);
		}
	}

	/*
	 *  get appadapt
	 */
	private void initAdapter() {
		// The adapter is built once around deviceData; later calls only notify it, since
		// initThumbData refills the same list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// Resized on every refresh because the row count can change.
			setListViewHeightBasedOnChildren(deviceLv);
		} else {
			adapter = new DeviceAdapter(mContext, deviceData);
			deviceLv.setAdapter(adapter);
			setListViewHeightBasedOnChildren(deviceLv);
		}
	}


	/*
	 *  get listviewheight and set it
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listView的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			// listAdapter.getView用来获取每一个列表项的视图
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 is MeasureSpec.UNSPECIFIED, so each row takes its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/*
	 *  initview and set click listener
	 */
	public void initUi() {
		device_searching_layout = (RelativeLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_searching_panel);
		imgView = (ImageView) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.imageViewSearchingDevice);
		device_nodevice_layout = (RelativeLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_nodevice_panel);
		device_devicelist_layout = (RelativeLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_list_panel);
		device_nowifi_layout = (RelativeLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_nowifi_panel);

		deviceLv = (ListView) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_list);
		// Row taps go to onSelectedDevice with the row position, which is also the index into the
		// manager's device list.
		deviceLv.setOnItemClickListener(deviceListListener);

		deviceRefleshBtn = (Button) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_btn);

		noDeviceRefleshBtn = (Button) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.reflesh_btn);

		deviceSettingBtn = (Button) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device_setting_btn);
		deviceRefleshBtn.setOnClickListener(this);
		noDeviceRefleshBtn.setOnClickListener(this);
		deviceSettingBtn.setOnClickListener(this);
		
		device = (LinearLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.device);
		device.setOnClickListener(this);
		devicefl = (FrameLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.devicefl);
		
		upgrade = (LinearLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.upgrade);
		upgrade.setOnClickListener(this);
		
		help = (LinearLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.help);
		help.setOnClickListener(this);
		
		about = (LinearLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.about);
		about.setOnClickListener(this);
		
		cleanCache = (LinearLayout) deviceSelectView.findViewById(com.zalmevik.hishare.hall.R.id.clean_cache);
		cleanCache.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both refresh buttons restart the search and show the searching panel.
		case com.zalmevik.hishare.hall.R.id.device_btn:
			gotoSearchDevice();
			break;
		case com.zalmevik.hishare.hall.R.id.reflesh_btn:
			gotoSearchDevice();
			break;
		case com.zalmevik.hishare.hall.R.id.device_setting_btn:
			gotoSetting();
			break;
		case com.zalmevik.hishare.hall.R.id.device:
			// Toggles the device panel between shown and hidden.
			showDevicePannel();
			break;
			
		case com.zalmevik.hishare.hall.R.id.upgrade:
			onCheckVersion();
			break;
			
		case com.zalmevik.hishare.hall.R.id.help:
			startActivity(HelpActivity.class);
			break;
			
		case com.zalmevik.hishare.hall.R.id.about:
			startActivity(AboutActivity.class);
			break;
			
		case com.zalmevik.hishare.hall.R.id.clean_cache:
			DeleteCache.CheckDeleteCache(getActivity());
			break;

		}
	}
	
	private void onCheckVersion() {
		// The upgrade screen opens only when an update is flagged and the version check passes;
		// otherwise the user is told the version is current.
		if (UpdateApkInfo.isApkNeedUpdate() && Util.checkVersionName(mContext)) {
			startActivity(UpgradeActivity.class);
		} else {
			Toast.makeText(mContext, R.string.version_latest, Toast.LENGTH_LONG).show();
		}
	}
	
	private void startActivity(Class<?> ac) {
		Intent in = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is set on an intent started from the host activity;
		// overridePendingTransition must follow startActivity to apply the push-up animation to
		// that launch.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setClass(getActivity(), ac);
		getActivity().startActivity(in);
		getActivity().overridePendingTransition(com.zalmevik.hishare.hall.R.anim.push_up_in,
				com.zalmevik.hishare.hall.R.anim.push_up_out);
	}

	private void showDevicePannel() {
		if (devicefl.getVisibility() == View.VISIBLE) {
			devicefl.setVisibility(View.GONE);
		} else {
			devicefl.setVisibility(View.VISIBLE);
		}
	}

	private void gotoSearchDevice() {
		startFindDeviceList();

	}

	private void gotoSetting() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// NO_HISTORY keeps the Wi-Fi settings screen off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		getActivity().startActivity(intent);
	}

	private AdapterView.OnItemClickListener deviceListListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			onSelectedDevice(position);

		}

	};

	/*
	 * while selected one device,change view and set connect device
	 */
	private void onSelectedDevice(int position) {
		// The list rows were built in the manager's list order, so the tapped position picks the
		// same device.
		HisenseDevice device = getDeviceManager().getDeviceList().get(position);
		connectToDevice(device);
		setSelectImageVisible(position);

		// Tabs and app list are applied at once, without waiting for the connection callbacks,
		// which apply them again when they arrive.
		setTabView(device);
		gotoRemoteView();
		updataAppList(device);
	}

	private void gotoRemoteView() {
		((HisenseShareActivity) getActivity()).showContent();
	}

	/*
	 * set image of select
	 */
	protected void setSelectImageVisible(int position) {
		// getChildAt counts only the rows currently laid out. An old selectID past them (the list
		// has shrunk) has no row to clear, and selectID still moves to position.
		try {
			ImageView imgChooseSelected = (ImageView) deviceLv
					.getChildAt(position).findViewById(com.zalmevik.hishare.hall.R.id.img_selected);
			// The tapped row is marked first; the previous row is cleared only if it differs and
			// is still laid out.
			imgChooseSelected.setSelected(true);
			if (position != selectID) {
				if (selectID != -1 && deviceLv.getChildAt(selectID) != null) {
					ImageView imgCS = (ImageView) deviceLv
							.getChildAt(selectID).findViewById(
									com.zalmevik.hishare.hall.R.id.img_selected);
					imgCS.setSelected(false);
				}
				selectID = position;
			}

		} catch (NullPointerException e) {
		}
	}

	/*
	 * get and set last device name
	 */
	private String getLastUseDeviceName() {
		String lastUseDeviceName = null;
		try {
			// Any failure reading the stored name leaves the result null.
			lastUseDeviceName = PersistenceHelper.getLastDevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastUseDeviceName;
	}

	private void setLastUseDeviceName(HisenseDevice hd) {
		try {
			PersistenceHelper.setLastDevice(hd.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * function of animate
	 */
	public void startAnimate() {

		// The searching image's background must be an AnimationDrawable for this cast.
		final AnimationDrawable frameAnimation = (AnimationDrawable) imgView
				.getBackground();
		// start() has no effect on a running animation, so it is stopped first to restart from the
		// first frame.
		frameAnimation.stop();
		frameAnimation.start();
	}

	public void stopAnimate() {

		final AnimationDrawable frameAnimation = (AnimationDrawable) imgView
				.getBackground();
		// Only stopped when running, so calling this from every non-searching panel is harmless.
		if (frameAnimation.isRunning()) {
			frameAnimation.stop();
		}

	}

	public void unInit() {
		
	}
	
	/**
	 * Static, so the handler outlives this fragment and applies to every instance.
	 */
	public static void initTvStateHandler(Handler sGetTvStateHanler) {
		mTvStateCallBackHandler=sGetTvStateHanler;
	}

	
	/**
	 * Static; setTabView reports each new remote type to this listener when it is set.
	 */
	public static void setRemoteTypeListener(RemoteTypeChangeListener myRemoteTypeListener) {
		remoteTypeListener = myRemoteTypeListener;  
	}
}
