/*
 * Keeps one connection to a device over one of two native transports, chosen by the device's 64K
 * flag, and passes messages both ways. padInit starts a thread that calls the synchronized
 * connect(), which releases any existing transport before opening the new one, and the result goes
 * to the device manager's callback. The send methods check the shared connect flag and pick the
 * transport by the same 64K flag. Replies arrive in one protocol callback registered on both
 * transport classes, are split into a command and a value, and are dispatched to the input, EPG
 * and voice callbacks held by HisenseDeviceInterface; a transport exception releases both
 * transports.
 */
package com.zalmevik.multiscreen.interfaces.protocol;

import android.os.Handler;

import com.zalmevik.hs_demo_control.Hs_Protocol_Interface;
import com.zalmevik.hs_demo_control.Interface_transport;
import com.zalmevik.hs_demo_control.Interface_transport_64k;
import com.zalmevik.multiscreen.Utils.GeneralUtil;
import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.Utils.Util;
import com.zalmevik.multiscreen.device.HisenseDevice;
import com.zalmevik.multiscreen.device.HisenseDeviceList;
import com.zalmevik.multiscreen.device.HppDevice;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceManager;
import com.zalmevik.multiscreen.interfaces.base.EpgInterface;
import com.zalmevik.multiscreen.interfaces.base.InputInterface;
import com.zalmevik.multiscreen.interfaces.base.VoiceInterface;
import com.zalmevik.multiscreen.xmlReader.ReadXml;
import com.alberia.jni_disclient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HppDeviceInterface {
	private static final String TAG = "HppDeviceInterface";

	private HisenseDeviceManager deviceManager = HisenseDeviceManager
			.getInstance();
	/**
	 * connect() releases both transports before creating the one the device's 64K flag picks, so
	 * after it runs at most one of these two is non-null.
	 */
	private Interface_transport priTransport;
	private Interface_transport_64k hppTransport_64k;
	private jni_disclient jniDevice;
	private static HppDeviceInterface hppDeviceInterface;
	private Handler mTvStateCallBackHandler;

	private HisenseDeviceInterface deviceInterface = HisenseDeviceInterface
			.getInstance();
	/**
	 * Static, and replaced as a whole each time a channel list is parsed; the same list object is
	 * then handed to the EPG callback.
	 */
	private static ArrayList<String> epgs = new ArrayList<String>();

	/**
	 * Set by connect() to true only when client_connect returned 0; cleared on a failed connect,
	 * on an exception during connect and on transport error 507. Every send checks it first.
	 */
	private boolean connect = false;

	/**
	 * Locking on the class makes concurrent first calls share one instance, which also shares the
	 * transports and the flag above.
	 */
	public static HppDeviceInterface getHppInterface() {
		synchronized (HppDeviceInterface.class) {
			if (hppDeviceInterface == null) {
				hppDeviceInterface = new HppDeviceInterface();
			}
			return hppDeviceInterface;
		}
	}

	/**
	 * find device list
	 * 
	 * @return
	 */
	public ArrayList<HppDevice> GetProtocolDeviceList() {
		// Stays null when the native call or the parse throws, so callers must handle a null list.
		ArrayList<HppDevice> hppDevices = null;
		jniDevice = new jni_disclient();
		try {
			String data = jniDevice.getdevicelist();
			hppDevices = HppDevice.toHppDeviceInfo(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hppDevices;
	}

	/**
	 * disconnect and release the transports
	 */
	public void padUnInit() {
		// The connect flag is left unchanged here, so a send made afterwards meets a null
		// transport, and the send method's catch handles that exception.
		if (priTransport != null) {
			priTransport.client_disconnect();
			priTransport = null;
		}
		if (hppTransport_64k != null) {
			hppTransport_64k.client_disconnect();
			hppTransport_64k = null;
		}

	}

	/**
	 * get device by name
	 * 
	 * @param deviceName
	 * @return
	 */
	private HisenseDevice getDeviceByName(String deviceName) {
		return HisenseDeviceList.getDeviceByName(deviceName);
	}

	/**
	 * connect device by name
	 * 
	 * @param deviceName
	 * @return -1 failed, -2 not in device list
	 */
	public int connectToDevice(String deviceName) {
		// For example, a name missing from HisenseDeviceList gives -2 without trying; a listed
		// device whose client_connect returns non-zero gives -1.
		int ret = 0;
		HisenseDevice hsDevice = getDeviceByName(deviceName);
		if (hsDevice == null) {
			Log.d(TAG, "no device find in device list.");
			ret = -2;
			return ret;
		}

		// This path connects on the calling thread and blocks until client_connect returns, unlike
		// padInit, which uses a separate thread.
		if (connect(hsDevice)) {
			ret = 0;
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * connect again to the current device
	 */
	public void reconnect() {
		// padInit ignores a null device, so this does nothing when the manager holds no current
		// device.
		padInit(HisenseDeviceManager.getInstance().getCurrentDevice());
	}

	/**
	 * Static and read by the connect thread only when it runs, so a later padInit that happens
	 * before an earlier thread starts changes which device that thread connects to.
	 */
	private static HisenseDevice mConnectDevice = null;

	/**
	 * connect to device
	 * 
	 * @param device
	 */
	public void padInit(HisenseDevice device) {
		// resource initialization
		if (device != null) {
			mConnectDevice = device;
			// The callback is registered before the thread starts, so replies on the new
			// connection are dispatched.
			initCallBack();// set callback
			Log.v(TAG, "padInit mConnectDevice = " + mConnectDevice);
			// Each call starts another thread; an earlier thread still running is not stopped, and
			// connect() lets the threads connect one at a time.
			deviceConnectThread = new DeviceConnectThread();
			deviceConnectThread.start();

		}
	}

	private DeviceConnectThread deviceConnectThread;

	/**
	 * connect to device
	 * 
	 * @param device
	 * @return
	 */
	private synchronized boolean connect(HisenseDevice device) {
		 int r = -1;
		// A null device or one of another protocol type returns false and leaves any existing
		// transport open.
		if (device != null
				&& device.getProtocolType() == MsConfig.ProtocolType.PROTOCOL_HPP) {
			try {

				// Runs inside the synchronized method, so threads started by padInit never open
				// and close transports at the same time.
				padUnInit();

				if (device.isIs64K()) {
					hppTransport_64k = new Interface_transport_64k();
					r = hppTransport_64k.client_connect(device.getIp());
					connect = (r == 0);
					Log.d(TAG, "private protocol connect 64k " + device.getIp()
							+ (r == 0 ? " sucess!" : " fail!"));
				} else {
					priTransport = new Interface_transport();
					r = priTransport.client_connect(device.getIp());
					connect = (r == 0);
					Log.d(TAG, "private protocol connect " + device.getIp()
							+ (r == 0 ? " sucess!" : " fail!"));
				}

			} catch (Exception e) {
				// An exception from any step, including padUnInit, leaves the flag false.
				connect = false;
				e.printStackTrace();
			}
			return connect;

		} else {
			return false;
		}
	}
	public void getDeviceState(HisenseDevice device){
		// Only remote type "2" is queried; the reply comes back later as a GET_TV_STATE message
		// and reaches the TvStateCallBack in notify_recv_svrinfo.
		if("2".equals(device.getRemoteType())){
			String mOpValue = GeneralUtil.GET_TV_STATE +"$";
			sendMessageToTransport(device , MsConfig.SENDTYPE_INPUTMETHOD, mOpValue);
		}
	}

	/**
	 * callback initialization
	 */
	private void initCallBack() {

		Hs_Protocol_Interface hs_protocol = new Hs_Protocol_Interface() {

			@Override
			public void notify_recv_svrinfo(String svrinfo, int operationtype) {

				// data[0] is treated as the command and data[1] as its value.
				String[] data = Util.doSpilt(svrinfo);
				if (data == null || data.length == 0) {
					Log.d(TAG, "empty message received: " + svrinfo);
					return;
				}
				Log.d(TAG, "======>" + data[0]);
				// Only the two voice commands may arrive without a value; every other command
				// needs at least two parts, so data[1] exists in the branches below. For example,
				// a lone GET_TV_STATE is dropped here.
				if (data.length < 2
						&& !GeneralUtil.CLOSE_VOICE_CONTROL.equals(data[0])
						&& !GeneralUtil.START_VOICE_RECOGNIZE.equals(data[0])) {
					Log.d(TAG, "message without value: " + svrinfo);
					return;
				}

				//  Callback operation result
				if (GeneralUtil.GET_TV_STATE.equals(data[0])) {
					InputInterface.TvStateCallBack tvStateCallBack = deviceInterface
							.getTvStateCallBack();
					if (tvStateCallBack != null) {
						tvStateCallBack.onTvStateBack(data[1]);
					}
					// input method
				} else if (GeneralUtil.START_INPUT_METHOD.equals(data[0])) {
					InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
					if (inputCallBack != null) {
						inputCallBack.inputContentCallBack(data[1]);
					}
					// EPG query related
				} else if (GeneralUtil.GET_CHANNEL_TOTAL.equals(data[0])) {
					// A value that is not an integer drops the message and calls no callback.
					int count;
					try {
						count = Integer.parseInt(data[1]);
					} catch (NumberFormatException e) {
						Log.d(TAG, "invalid channel total: " + data[1]);
						return;
					}
					EpgInterface.CallBack epgCallBack = deviceInterface
							.getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgCountCallBack(count);
					}
				} else if (GeneralUtil.GET_CHANNEL_VERSION.equals(data[0])) {
					EpgInterface.CallBack epgCallBack = deviceInterface
							.getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgVersionCallBack(data[1]);
					}
				} else if (GeneralUtil.GET_CHANNEL_LIST.equals(data[0])) {
					// If parsing throws, epgs keeps the list from before and that older list is
					// still passed to the callback.
					String xmlContent = data[1];
					xmlString2MapObject(xmlContent);

					EpgInterface.CallBack epgCallBack = deviceInterface
							.getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgListCallBack(epgs);
					}

				} else if (GeneralUtil.GET_CURRENT_CHANNEL.equals(data[0])) {
					EpgInterface.CallBack epgCallBack = deviceInterface
							.getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgCurrentChannelCallBack(data[1]);
					}
					//  voice assist related
				} else if (GeneralUtil.START_VOICE_CONTROL.equals(data[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface
							.getVoiceCallBack();
					if (voiceCallBack != null) {
						int voiceState;
						try {
							// The value is parsed only when a voice callback is set, so a bad
							// value with no callback is not logged.
							voiceState = Integer.parseInt(data[1]);
						} catch (NumberFormatException e) {
							Log.d(TAG, "invalid voice state: " + data[1]);
							return;
						}
						voiceCallBack
								.voiceStarted(voiceState);
					}
				} else if (GeneralUtil.CLOSE_VOICE_CONTROL.equals(data[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface
							.getVoiceCallBack();
					if (voiceCallBack != null) {
						voiceCallBack.voiceClosed();
					}
				} else if (GeneralUtil.START_VOICE_RECOGNIZE.equals(data[0])) {
					VoiceInterface.CallBack voiceCallBack = deviceInterface
							.getVoiceCallBack();
					if (voiceCallBack != null) {
						voiceCallBack.voiceRecognitionStarted();
					}
				}

			}

			@Override
			public void notify_recv_exception(String exceptinfo, int errnum) {
				Log.d(TAG, "exception is " + exceptinfo + " ||||errnum is "
						+ errnum);

				// Only 507 clears the connect flag; any other error number releases the transports
				// and leaves the flag as it was.
				if (errnum == 507) {
					HppDeviceInterface.this.connect = false;
					padUnInit();
				} else {
					padUnInit();
				}
			}

		};

		// Both transport classes hold the callback statically, so it works for whichever one
		// connects; each padInit replaces the callback set before it.
		Interface_transport.setCallfunc(hs_protocol);
		Interface_transport_64k.setCallfunc(hs_protocol);

	}

	class DeviceConnectThread extends Thread {
		@Override
		public void run() {
			Log.v(TAG, "DeviceConnectThread");
			// Several threads from repeated padInit calls queue on the synchronized connect() and
			// connect one after another.
			boolean ret = connect(mConnectDevice);
			// Without a manager callback the result is neither recorded nor reported.
			if (deviceManager.getCallBack() != null) {
				if (ret) {
					deviceManager.setDeviceConnectInfo(mConnectDevice);
				} else {
					// A failed device is still recorded as current, and that is the device
					// reconnect() connects to again.
					deviceManager.setCurrentDevice(mConnectDevice);
					deviceManager.getCallBack().onDeviceConnectFailed();
				}
			} else {
				Log.d(TAG, "device call back not set!");
			}
		}
	}

	/**
	 * serialized data analysis
	 */
	protected void xmlString2MapObject(String xmlString) {
		// If getBytes throws, the stream stays null and the parse is still attempted; its
		// exception is caught below.
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		try {
			epgs = ReadXml.ReadXmlByPull(is);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * send message to transmit layer 
	 * 
	 * @return send result, -1 when not connected, -3 on exception
	 */
	public int sendMessageToTransport(HisenseDevice device , int
			commuserKeyvalue, String key_Code_long) {
		// Returns -1 when not connected, the transport's result when the send completes, and -3
		// when any exception is thrown, including from a null transport.
		int keystr_ret = -1;

		if (connect) {
			try{
				if (device.isIs64K()) {
					keystr_ret = hppTransport_64k.send_keystr(2, 10, key_Code_long,
							0, commuserKeyvalue, 0);
					Log.d(TAG, "send message to hs_transport 64k "
							+ key_Code_long
							+ (keystr_ret == 0 ? " success!" : " fail!"));
				} else {
	
					keystr_ret = priTransport.send_keystr(2, 10, key_Code_long, 0,
							commuserKeyvalue, 0);
					Log.d(TAG, "send message to hs_transport " + key_Code_long
							+ (keystr_ret == 0 ? " success!" : " fail!"));
				}
			}
			catch (Exception e)
			{
				keystr_ret = -3;
				e.printStackTrace();
			}
		}
		return keystr_ret;
	}

	public void sendKey(HisenseDevice device, int commuserUppresskey,
                        String key_Code_long, int longORshort, Handler netResponseHandler) {
		// Unlike sendMessageToTransport, the transport's result is only logged, and longORshort
		// fills the argument that the other method sets to 0.
		if (connect) {
			try{
				int ret;
				if (device.isIs64K()) {
					ret = hppTransport_64k.send_keystr(2, 10, key_Code_long,
							longORshort, commuserUppresskey, 0);
					Log.d(TAG, "sendKey ret 64k " + ret);
				} else {
					
					ret = priTransport.send_keystr(2, 10, key_Code_long,
							longORshort, commuserUppresskey, 0);
					Log.d(TAG, "sendKey ret " + ret);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public Handler getTvStateCallBackHandler() {
		return mTvStateCallBackHandler;
	}

	public void setTvStateCallBackHandler(Handler mTvStateCallBackHandler) {
		this.mTvStateCallBackHandler = mTvStateCallBackHandler;
	}

}
