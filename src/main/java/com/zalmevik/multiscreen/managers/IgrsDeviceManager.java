/*
 * Finds TVs on the LAN through a bound IGRS base service and reads a TV's ability string.
 * startFindDevice starts and binds the service. A connect-success message on igrsManagerHandler
 * runs the listener, which fetches the LAN and connection services, asks the LAN service to start
 * and polls until it is connecting. On success a one-shot thread copies the friends list into the
 * shared IgrsDeviceList; failures go through stopFindDevice, which also reports discovery
 * finished. init must run before startFindDevice, because it supplies mContext, and
 * setInsideCallBack must run before any finished callback fires.
 */
package com.zalmevik.multiscreen.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.Utils.Util;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.IgrsDevice;
import com.zalmevik.multiscreen.device.IgrsDeviceList;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;
import com.zalmevik.multiscreen.interfaces.protocol.IgrsDeviceInterface;
import com.igrs.base.IProviderExporterService;
import com.igrs.base.IgrsBaseConnectListener;
import com.igrs.base.appcallbacks.IConnectionCallback;
import com.igrs.base.lan.IgrsLanInfo;
import com.igrs.base.lan.beans.LanServiceBean;
import com.igrs.base.services.callbacks.IFetchLanFriendsListCallback;
import com.igrs.base.services.lantransfer.IgrsBaseExporterLanService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class IgrsDeviceManager implements InsideDeviceManager {

	private final String TAG = IgrsDeviceManager.class.getSimpleName();
	/**
	 * Number of friends-list reads done by IgrsDeviceThread; initIgrs resets it to 0 and the
	 * thread loops while it is below TOTAL_COUNT (1), so each discovery reads the list once.
	 */
	private int currentCount = 0;
	private int abilityCount = 0;
	/**
	 * Decides whether the TVABILITY_GET reply or the timeout task applies the ability: each uses
	 * compareAndSet(false, true), so only the first of the two updates the device.
	 */
	private final AtomicBoolean abilityFinished = new AtomicBoolean(false);
	/**
	 * The poll loop runs while count <= 30 with 100 ms sleeps, so it sleeps at most 31 times,
	 * about 3.1 s.
	 */
	private static final int LAN_WAIT_COUNT = 30;
	private boolean init_done = false;
	private final int TOTAL_COUNT = 1;
	private final int ABILTIY_COUNT = 1;
	/**
	 * Delay in milliseconds before the timeout task applies the default ability "1000".
	 */
	private final int TIMEOUT_GET_ABILITY = 5000;
	private SendKeyManager sendKeyManager;
	private ArrayList<IgrsDevice> igrsDevices;
	private CallBack igrsCallBack;
	private IgrsBaseProxyManager igrsBaseProxyManager;
	private IgrsBaseConnectListener igrsBaseConnectListener;
	private IProviderExporterService iProviderExporterService;
	private IgrsBaseExporterLanService igrsBaseExporterLanService;
	/**
	 * One Timer, created once per instance, runs every ability timeout task on its own thread
	 * rather than the handler thread.
	 */
	private Timer abilityTimer;

	/* singleton */
	private static IgrsDeviceManager igrsDeviceManager;
	/**
	 * Latest discovery thread; stopFindDevice interrupts it.
	 */
	private IgrsDeviceThread igrsDeviceThread;
	private TimerTask mGetAbilityTask;
	private Context mContext;

	/**
	 * get the instance of igrsDeviceManager
	 * 
	 * @return igrsDeviceManager
	 */
	public static IgrsDeviceManager getIgrsDeviceManager() {
		// Locking on the class makes concurrent first calls share one lazily created instance.
		synchronized (IgrsDeviceManager.class) {
			if (igrsDeviceManager == null) {
				igrsDeviceManager = new IgrsDeviceManager();
			}
			return igrsDeviceManager;
		}
	}

	/* constructor */
	public IgrsDeviceManager() {
		sendKeyManager = SendKeyManager.getInstance();
		igrsDevices = new ArrayList<IgrsDevice>();
		igrsBaseProxyManager = IgrsBaseProxyManager.getInstance();
		igrsBaseConnectListener = null;
		iProviderExporterService = null;
		igrsBaseExporterLanService = null;
		abilityTimer = new Timer();
	
	}

	@Override
	public void init() {
		initIgrsManagerHandler();
        // startFindDevice passes mContext to startService and to the bind call, so init has to run
        // first.
        mContext = HisenseMultiScreenRegister.getContext();
	}

	@Override
	public void unInit() {
		// Unbinds the service, empties the shared list, then interrupts discovery and reports it
		// finished.
		unInitIgrsInterface();
		clearDeviceList();
		stopFindDevice();
		try {
			igrsDeviceManager.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        mContext = null;
	}

	@Override
	public void startFindDevice() {
		initIgrs();
	}

	@Override
	public void stopFindDevice() {
		if (igrsDeviceThread != null) {
			igrsDeviceThread.interrupt();
		}
		// Fires even when no thread was started, so the callback must already be set.
		igrsCallBack.onIgrsFindDeviceFinished();
	}

	@Override
	public void startGetTvAbility() {
		// Resets the race flag and retry count before sending a new request and arming a new
		// timeout.
		abilityFinished.set(false);
		abilityCount = 0;
		startAbilityRunnable();
	}

	@Override
	public void connectDevice(HisenseDevice device) {
		// do nothing
	}

	@Override
	public void disConnectDevice() {
		// do nothing
	}

	@Override
	public ArrayList<IgrsDevice> getDeviceList() {
		return IgrsDeviceList.getDeviceList();
	}

	@Override
	public void clearDeviceList() {
		IgrsDeviceList.deviceListClear();
	}

	@Override
	public void setInsideCallBack(CallBack listener) {
		igrsCallBack = listener;
	}

	private void initIgrs() {
		// A repeated start first unbinds any earlier binding, then zeroes the read counter so the
		// new thread reads the list again.
		unInitIgrsInterface();
		currentCount = 0;
		initIgrsInterface();
	}

	private void initIgrsInterface() {

		// Starts the service before binding so the bind has a running target.
		startIgrsBaseService_auto(mContext);

		try {
			// The bind result arrives later as messages on igrsManagerHandler; if this call
			// throws, failure is reported but the listener below is still created.
			igrsBaseProxyManager.connectToIgrsBaseService(mContext,
					igrsManagerHandler, sendIgrsBaseQueryAckMessenger,
					sendIgrsBaseQueryResMessenger);
		} catch (Exception e) {
			onIgrsInitFailed();
		}

		// If SERVICE_CONNECT_SUCCESS is handled while this field is still null, the handler
		// reports failure instead of calling it.
		igrsBaseConnectListener = new IgrsBaseConnectListener() {

			@Override
			public void onServiceConnected() {

				try {
					igrsBaseExporterLanService = igrsBaseProxyManager
							.getLanNetWorkService();
					if (null == igrsBaseExporterLanService) {
						onIgrsInitFailed();
					} else {
						igrsBaseExporterLanService
								.registerIFetchLanFriendsListCallback(
										ifetchFriendsCallBacks, "");
						iProviderExporterService = igrsBaseProxyManager
								.getConnectService();
						if (null == iProviderExporterService) {
							onIgrsInitFailed();
						} else {
							iProviderExporterService
									.registerConnectionCallback(iConnectionCallback);
							// A start request is sent only if the LAN is not already connecting;
							// otherwise the poll loop ends at once.
							if (!iProviderExporterService
									.isLanNetWorkConnecting()) {
								/* start LanDataService */
								LanServiceBean lanServiceBean = new LanServiceBean();
								lanServiceBean.setStartLanService(true);
								lanServiceBean
										.setOperterAction(47);
								lanServiceBean.setFactoryId("hisense");
								lanServiceBean.setFactoryName("hisense");
								igrsBaseProxyManager
										.sendQueryBaseBean(lanServiceBean);
							}

							int count = 0;
							while (!iProviderExporterService
									.isLanNetWorkConnecting() && count <= LAN_WAIT_COUNT) {
								try {
									Thread.sleep(100);
									count++;
								} catch (Exception E) {
								}
							}
							if (iProviderExporterService
									.isLanNetWorkConnecting()) {
								onIgrsInitSuccess();
							} else {
								onIgrsInitFailed();
							}

							// Set whether or not the LAN came up, so the next initIgrs or unInit
							// unbinds this binding.
							init_done = true;

							IgrsDeviceInterface.getIgrsInterface().register(
									igrsBaseExporterLanService);
						}
					}

				} catch (Exception e) {
					// Any exception, including RemoteException from the service calls, ends in
					// failure.
					onIgrsInitFailed();
				}

			}

			@Override
			public void onServiceDisconnected() {

			}

		};

	}

	@SuppressLint("HandlerLeak")
	private Handler igrsManagerHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// service connected
			case MsConfig.SERVICE_CONNECT_SUCCESS:
				if (null == igrsBaseConnectListener) {
					onIgrsInitFailed();
				} else {
					igrsBaseConnectListener.onServiceConnected();
				}
				break;
			// service connect failed
			case MsConfig.SERVICE_CONNECT_FAILURE:
				Log.d(TAG, "service connect failure");
				onIgrsInitFailed();
				break;
			// service disconnected
			case MsConfig.SERVICE_DISCONNECT:
				Log.d(TAG, "service disconnect");
				break;
			// igrs query call back
			case MsConfig.IGRS_QUERY_CALLBACK_START_LAN_STATUS:
				Log.d(TAG, "igrs query call back " + msg.obj);
				// Only re-queries the LAN status and discards the result.
				if (iProviderExporterService != null) {
					try {
						iProviderExporterService.isLanNetWorkConnecting();
					} catch (RemoteException e) {
					}
				}
				break;
			// local device list refresh
			case MsConfig.LOCAL_DEVICE_LIST_REFRESH:
				Log.d(TAG, "LOCAL_DEVICE_LIST_REFRESH");
				break;
			// init success
			case MsConfig.SERVICE_INITIAL_SUCCESS:
				onIgrsInitSuccess();
				break;
			// init failure
			case MsConfig.SERVICE_INITIAL_FAILURE:
				Log.d(TAG, "init failure");
				onIgrsInitFailed();
				break;
			// tv ability received
			case MsConfig.TVABILITY_GET:
				Log.d(TAG, "TVAbility_get " + msg.obj);
				// The reply is applied only if the timeout task has not already claimed the flag;
				// a late reply is logged and dropped.
				if (abilityFinished.compareAndSet(false, true)) {
					onTvAbilityGet(msg);
				} else {
					Log.d(TAG, "TVAbility_get time out,abandon data");
				}
				break;
			}
		}

	};

	/**
	 * Both messengers wrap the same handler, so query acks and results both arrive in
	 * handleMessage.
	 */
	private Messenger sendIgrsBaseQueryAckMessenger = new Messenger(
			igrsManagerHandler);
	private Messenger sendIgrsBaseQueryResMessenger = new Messenger(
			igrsManagerHandler);

	private void startIgrsBaseService_auto(Context context) {
		Intent serviceIntent = new Intent();
		serviceIntent
				.setAction("com.igrs.base.IProviderExporterService");
		serviceIntent.setPackage("com.igrs.base");
		// The service is started only when Util reports it not running; the intent names both the
		// action and the package.
		if (!Util.IgrsBaseServiceIsStart(context)) {
			context.startService(serviceIntent);
		}

	}

	private void unInitIgrsInterface() {
		// Unbinds at most once per completed listener run, because init_done is cleared first.
		if (init_done) {
			init_done = false;
			igrsBaseProxyManager.unBindOndestry(mContext);
		}
	}

	private Handler initIgrsManagerHandler() {
		return igrsManagerHandler;
	}

	private void onIgrsInitFailed() {
		stopFindDevice();
	}

	private void onIgrsInitSuccess() {
		// Empties the shared list first so it holds only this run's devices.
		clearDeviceList();
		igrsDeviceThread = new IgrsDeviceThread();
		igrsDeviceThread.start();

	}

	private void updateIgrsDeviceList() {
		igrsDevices.clear();
		// Replaces the field with the new list; getIgrsDeviceList returns null when reading the
		// friends list throws, which counts as no devices.
		igrsDevices = getIgrsDeviceList();
		if (igrsDevices == null) igrsDevices = new ArrayList<IgrsDevice>();
		// A read that failed leaves the shared list empty.
		IgrsDeviceList.addAll(igrsDevices);
	}

	private ArrayList<IgrsDevice> getIgrsDeviceList() {
		ArrayList<IgrsDevice> deviceListReturn = null;
		try {
			// A null LAN service throws here and is caught, so the result is null.
			deviceListReturn = IgrsDevice
					.toHisenseIgrsDeviceInfo(igrsBaseExporterLanService
							.getFriendsList());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceListReturn;
	}

	private void onTvAbilityGet(Message msg) {

		String ability = (String) msg.obj;
		abilityFinished.set(true);
		// Cancels the pending timeout so the default "1000" is not applied after the real ability.
		if (mGetAbilityTask != null) {
			mGetAbilityTask.cancel();
		}
		
		HisenseDevice connectedDevice = HisenseDeviceManager.getInstance()
				.getCurrentDevice();
		updateDeviceAbility(connectedDevice, ability);
	}

	class IgrsDeviceThread extends Thread {

		public void run() {

			try {
				// With TOTAL_COUNT 1: one read, a 100 ms sleep, then the finished callback. An
				// interrupt during the sleep jumps to the catch and skips that callback, which
				// stopFindDevice has already sent.
				while (currentCount < TOTAL_COUNT) {
					Log.d(TAG, "IgrsDeviceThread------------->" + currentCount);
					currentCount++;
					updateIgrsDeviceList();
					Thread.sleep(100);
				}

				igrsCallBack.onIgrsFindDeviceFinished();

			} catch (Exception ex) {
				Thread.currentThread().interrupt();
				ex.printStackTrace();
			}
		}

	}

	private void startAbilityRunnable() {
		// Sends the ability request through SendKeyManager, then arms the timeout.
		sendKeyManager.getTVAbility();
		startGetAbilityTimer();
	}

	private void startGetAbilityTimer() {
		// Cancels a still-pending task so an older timeout cannot override this request; a
		// cancelled TimerTask cannot be rescheduled, so abilityTimer builds a new one each time.
		if (mGetAbilityTask != null) {
			mGetAbilityTask.cancel();
		}
		abilityTimer();
		abilityTimer.schedule(mGetAbilityTask, TIMEOUT_GET_ABILITY);
	}

	private void abilityTimer() {
		abilityFinished.set(false);
		mGetAbilityTask = new TimerTask() {
			@Override
			public void run() {
				Log.d(TAG, "time out");
				// Runs on the Timer thread after 5000 ms and applies "1000" only if no reply has
				// claimed the flag.
				if (abilityFinished.compareAndSet(false, true)) {
					Log.d(TAG, "set default device ability 1000");
					updateDeviceAbility(HisenseDeviceManager.getInstance()
							.getCurrentDevice(), "1000");
				}
			}
		};
	}

	private Runnable abilityRunnable = new Runnable() {
		@Override
		public void run() {
			if (abilityCount < ABILTIY_COUNT) {
				Log.d(TAG, "ability--->" + abilityCount);
				abilityCount++;
				sendKeyManager.getTVAbility();
				startAbilityRunnable();
			} else {
				abilityCount = 0;
				stopAbilityRunnable();
			}
		}
	};

	private void stopAbilityRunnable() {
		igrsManagerHandler.removeCallbacks(abilityRunnable);
		if (abilityFinished.compareAndSet(false, true)) {
			Log.d(TAG, "set default device ability 1000");
			updateDeviceAbility(HisenseDeviceManager.getInstance()
					.getCurrentDevice(), "1000");
		}
	}

	/**
	 * Character 0 flags input method, 1 voice control, 2 convergence, and the rest is the remote
	 * type. For "1000": input true, voice false, convergence false, remote type "0". A null or
	 * shorter string gives an empty remote type. A null device gets no update and no finished
	 * callback.
	 */
	private void updateDeviceAbility(HisenseDevice device, String ability) {
		Log.d(TAG, "setdeviceability" + ability);
		if (device != null) {
			// Only IGRS-protocol devices get the flags, but every non-null device triggers the
			// finished callback.
			if (device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_IGRS) {
				device.setInputMethodSupport(isSupport(ability, 0));
				device.setVoiceControlSupport(isSupport(ability, 1));
				device.setTvConvergenceSupport(isSupport(ability, 2));
				device.setRemoteType(ability != null && ability.length() > 3 ? ability.substring(3) : "");
				
			}
			getTvAbilityFinished();
		}
	}

	/**
	 * whether the ability flag at the given index is set
	 * 
	 * @return true if the character at index i is "1"
	 */
	private boolean isSupport(String state, int i) {
		// A null string or an index past the end throws and is caught, giving false; for "10"
		// index 0 is true and index 2 is false.
		boolean b = false;
		try {
			String str = state.substring(i, i + 1);
			if ("1".equals(str)) {
				b = true;
			}
		} catch (Exception e) {

		}
		return b;
	}

	private void getTvAbilityFinished() {
		igrsCallBack.onGetTvAbilityFinished();
	}

	/**
	 * Registered in onServiceConnected; updates are ignored because the list is read on demand in
	 * getIgrsDeviceList.
	 */
	private IFetchLanFriendsListCallback ifetchFriendsCallBacks = new IFetchLanFriendsListCallback.Stub() {

		@Override
		public void processFriendsUpdate(List<IgrsLanInfo> allFriendList)
				throws RemoteException {

		}
	};

	/**
	 * Registered in onServiceConnected; the connection events are only logged.
	 */
	private IConnectionCallback iConnectionCallback = new IConnectionCallback.Stub() {

		@Override
		public void serviceLoadingFinish() throws RemoteException {

		}

		@Override
		public void onConnectionChanged(boolean status) throws RemoteException {
			Log.d(TAG, "SERVER_CONNECTING_STATUS");
		}

		@Override
		public void onConnectionLanChanged(boolean status)
				throws RemoteException {
			Log.d(TAG, "LAN_CONNECTING_STATUS");

		}

		@Override
		public void onConnectionInternetChanged(boolean status)
				throws RemoteException {
			Log.d(TAG, "INTERNET_CONNECTING_STATUS");

		}

		@Override
		public void onRunningException(boolean status) throws RemoteException {
			Log.d(TAG, "RUNNING_EXCEPTION");

		}

	};

}
