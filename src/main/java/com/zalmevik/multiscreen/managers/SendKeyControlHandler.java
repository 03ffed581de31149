/*
 * Queues remote-control and query requests for a device and sends them through
 * HisenseDataInterface on this handler's looper thread. Each public method stores the device in
 * mCurrentDevice, appends its value to a synchronized list and posts a runnable. The key, input
 * and voice runnables drain their whole list, so repeated posts are harmless: a later run finds
 * the list empty. Each request runnable removes exactly one entry from the shared mOpValue, one
 * per post. The runnables read mCurrentDevice when they run, so they use the device from the most
 * recent call.
 */
package com.zalmevik.multiscreen.managers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.interfaces.protocol.HisenseDataInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendKeyControlHandler extends Handler {
	private List<String> mKeys = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Only one mode is kept, so a drain sends every queued key with the latest mode.
	 */
	private int mKeyMode;
	private List<String> mInput = Collections.synchronizedList(new ArrayList<String>());
	private List<String> mVoice = Collections.synchronizedList(new ArrayList<String>());
	private HisenseDevice mCurrentDevice;
	// One op value per posted request, taken in posting order by the request's runnable.
	private List<String> mOpValue = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Constructor of SendKeyControlHandler
	 */
	public SendKeyControlHandler() {
		// Binds to the Looper of the calling thread; the other constructor lets the caller choose
		// the thread that runs the sends.
		super();
	}

	/**
	 * Constructor of SendKeyControlHandler
	 * 
	 * @param looper
	 */
	public SendKeyControlHandler(Looper looper) {
		super(looper);
	}

	/**
	 * handleMessage
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unused")
	public void handleMessage(Message msg) {

		switch (msg.what) {

		}
	}

	/**
	 * send key code
	 * 
	 * @param keyCode
	 * @param device
	 * @param keyMode
	 */
	public void sendKeyCode(String keyCode, HisenseDevice device, int keyMode) {
		mCurrentDevice = device;
		mKeys.add(keyCode);
		mKeyMode = keyMode;
		this.post(sendKeyRunnable);
	}

	/**
	 * send key code by key board
	 * 
	 * @param keyCode
	 * @param device
	 */
	void sendInputValue(String keyCode, HisenseDevice device) {
		mCurrentDevice = device;
		mInput.add(keyCode);
		// The 30 ms delay lets keystrokes added within that window go out in one drain.
		this.postDelayed(inputRunnable, 30);
	}

	/**
	 * get current channel
	 * 
	 * @param opValue
	 * @param device
	 */
	public void getCurrentChannel(String opValue, HisenseDevice device) {
		mCurrentDevice = device;
		// Channel, EPG and channel-control requests share this FIFO: getCurrentChannel("a") then
		// getTVEpgCount("b") posts two runnables that run in order and take "a" then "b".
		mOpValue.add(opValue);
		this.post(channelRunnable);
	}

	/**
	 * get TV EPG version
	 * 
	 * @param opValue
	 * @param device
	 */
	public void getTVEPGversion(String opValue, HisenseDevice device) {
		mCurrentDevice = device;
		mOpValue.add(opValue);
		this.post(epgVersionRunnable);
	}

	/**
	 * get TV EPG list info
	 * 
	 * @param opValue
	 * @param device
	 */
	public void getTVEpgListInfo(String opValue, HisenseDevice device) {
		mCurrentDevice = device;
		mOpValue.add(opValue);
		this.post(epgListRunnable);
	}

	/**
	 * get TV EPG count
	 * 
	 * @param opValue
	 * @param device
	 */
	public void getTVEpgCount(String opValue, HisenseDevice device) {
		mCurrentDevice = device;
		mOpValue.add(opValue);
		this.post(epgCountRunnable);
	}

	/**
	 * send EPG channel control
	 * 
	 * @param chanStr
	 * @param device
	 */
	public void sendEpgChannel(String chanStr, HisenseDevice device) {
		mCurrentDevice = device;
		mOpValue.add(chanStr);
		this.post(epgChannelRunnable);
	}

	/**
	 * send voice key code
	 * 
	 * @param keyCode
	 * @param device
	 */
	public void sendVoiceValue(String keyCode, HisenseDevice device) {
		mCurrentDevice = device;
		mVoice.add(keyCode);
		this.post(voiceRunnable);
	}

	@SuppressLint("HandlerLeak")
	private Handler netResponseHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}

	};

	private Runnable sendKeyRunnable = new Runnable() {
		@Override
		public void run() {
			// Each value stays at the head of the list until its send returns, then it is removed.
			while (mKeys.size() > 0) {
				HisenseDataInterface.SendKey(mCurrentDevice, MsConfig.SENDTYPE_KEYVALUE, mKeys.get(0),
						mKeyMode, netResponseHandler);
				mKeys.remove(0);
			}
		}
	};

	private Runnable inputRunnable = new Runnable() {
		@Override
		public void run() {
			while (mInput.size() > 0) {
				HisenseDataInterface.SendKey(mCurrentDevice, MsConfig.SENDTYPE_INPUTMETHOD, mInput.get(0),
						0, netResponseHandler);
				mInput.remove(0);
			}
		}
	};

	private Runnable channelRunnable = new Runnable() {
		@Override
		public void run() {
			// remove(0) takes the oldest op value, which belongs to this post because posts run in
			// posting order.
			HisenseDataInterface.getCurrentChannel(mCurrentDevice, mOpValue.remove(0),
					netResponseHandler);
		}
	};

	private Runnable epgVersionRunnable = new Runnable() {
		@Override
		public void run() {
			HisenseDataInterface.getEPGVersion(mCurrentDevice, mOpValue.remove(0));
		}
	};

	private Runnable epgListRunnable = new Runnable() {
		@Override
		public void run() {
			// The two middle arguments are always 0 here; only the op value varies.
			HisenseDataInterface
					.getEPGList(mCurrentDevice, 0, 0, mOpValue.remove(0));
		}
	};

	private Runnable epgCountRunnable = new Runnable() {
		@Override
		public void run() {
			HisenseDataInterface.getEPGCount(mCurrentDevice, mOpValue.remove(0));
		}
	};

	private Runnable epgChannelRunnable = new Runnable() {
		@Override
		public void run() {
			HisenseDataInterface.sendEpgChannel(mCurrentDevice, mOpValue.remove(0));
		}
	};

	private Runnable voiceRunnable = new Runnable() {
		@Override
		public void run() {
			while (mVoice.size() > 0) {
				HisenseDataInterface.SendKey(mCurrentDevice, MsConfig.SENDTYPE_VOICE, mVoice.get(0),
						0, netResponseHandler);
				mVoice.remove(0);
			}
		}
	};

}
