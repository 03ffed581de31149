/*
 * Keeps one process-wide connection to a remote base service through IndependecServiceController
 * and carries queries both ways. connectToIgrsBaseService stores a handler and two reply
 * messengers and starts binding. onServiceConnected then fetches the service, registers one
 * callback stub for a set of query namespaces, and reports success or failure to the stored
 * handler. sendQueryBaseBean turns a bean into an IgrsBaseQuery and sends it with the stored
 * messengers. Incoming queries reach the stub, which parses them by namespace and forwards results
 * to the handler or to callbacks held by the device interface singleton; unBindOndestry undoes the
 * registrations and unbinds.
 */
package com.zalmevik.multiscreen.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalmevik.multiscreen.Utils.GeneralUtil;
import com.zalmevik.multiscreen.Utils.Log;
import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.Utils.Util;
import com.zalmevik.multiscreen.interfaces.HisenseDeviceInterface;
import com.zalmevik.multiscreen.interfaces.base.EpgInterface;
import com.zalmevik.multiscreen.interfaces.base.InputInterface;
import com.zalmevik.multiscreen.interfaces.base.VoiceInterface;
import com.igrs.base.IProviderExporterService;
import com.igrs.base.IgrsBaseConnectListener;
import com.igrs.base.IndependecServiceController;
import com.igrs.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.igrs.base.beans.IgrsBaseBean;
import com.igrs.base.lan.beans.LanLoadingResultBean;
import com.igrs.base.lan.beans.RenameDevicesBean;
import com.igrs.base.lan.beans.RequstEpgChanelBean;
import com.igrs.base.lenovo.netdesk.CurrentConnectUserInfoBean;
import com.igrs.base.pakects.iqs.EPGVersionBean;
import com.igrs.base.pakects.iqs.EpgTotalPagesBean;
import com.igrs.base.parcelable.IgrsBaseQuery;
import com.igrs.base.protocol.IQImpl;
import com.igrs.base.services.lantransfer.IgrsBaseExporterLanService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the connect listener handed to the controller, so binding results come back through
 * onServiceConnected and onServiceDisconnected below.
 */
public class IgrsBaseProxyManager implements IgrsBaseConnectListener {

	private String TAG = IgrsBaseProxyManager.class.getSimpleName();

	/**
	 * Null until onServiceConnected receives a service from the controller, and reset to null by
	 * unBindOndestry; every send, register and getter path checks it before use.
	 */
	private IProviderExporterService igrsBasePService;

	private IndependecServiceController independecServiceController;

	/**
	 * Set only by a connect call made while no service is held, and passed with every outgoing
	 * query as the reply targets.
	 */
	private Messenger sendIgrsBaseQueryAckMessenger, sendIgrsBaseQueryResMessenger;

	/**
	 * Receives connect, disconnect, LAN status and TV ability messages; the listener methods use
	 * it without a null check, so connectToIgrsBaseService must have run first.
	 */
	private Handler cbHandler;

	private static IgrsBaseProxyManager instance;

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static IgrsBaseProxyManager getInstance() {
		synchronized (IgrsBaseProxyManager.class) {
			if (instance == null) {
				instance = new IgrsBaseProxyManager();
			}
			return instance;
		}
	}

	/**
	 * With no service held, records the handler and messengers and asks the controller to bind,
	 * and the outcome arrives later in onServiceConnected. With a service held that reports not
	 * connected, calls onServiceConnected directly to fetch it again and re-register. In both held
	 * cases the new handler and messenger arguments are ignored, and a held, connected service
	 * makes the call do nothing.
	 */
	public void connectToIgrsBaseService(Context context,
			Handler serviConnecthandler, Messenger ackMessenger,
			Messenger resMessenger) throws RemoteException {
		if (igrsBasePService == null) {
			independecServiceController = IndependecServiceController.get();
			cbHandler = serviConnecthandler;
			sendIgrsBaseQueryAckMessenger = ackMessenger;
			sendIgrsBaseQueryResMessenger = resMessenger;
			independecServiceController.connectService(context, this);
		} else {
			if (!igrsBasePService.isConnected()) {
				onServiceConnected();
			}
		}
	}

	/**
	 * Registers the shared stub per namespace. Every namespace that processIgrsQuery branches on
	 * is listed except rename, while relocalAddress, epg-info-response, ts-response and
	 * lan_running_state are listed although no branch matches them, so such queries are parsed and
	 * then dropped.
	 */
	private void registerHisenseExtensions() {
		try {
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/epg-channel-total-response");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/epg-channel-version-response");
			igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/av/epg-service-response");
			/***
			 * 获取ip地址的回调函数注册
			 */
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/relocalAddress");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/epg-info-response");
			
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/epg-service-response");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/ts-response");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/service_status_running");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/lan_running_state");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/user/user_request");
			igrsBasePService.registerIgrsBaseQueryCallback(
					igrsBaseIgrsQueryCallback, "query",
					"http://www.igrs.org/av/control_resp");
		} catch (RemoteException e) {
			// Only printed: the registrations after the failing one are skipped, and
			// onServiceConnected still reports success.
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing unless both the controller and a service exist. Clearing the service at the end
	 * makes the next connect call bind anew instead of taking the reconnect branch.
	 */
	public void unBindOndestry(Context ctx) {
		if (independecServiceController != null && igrsBasePService != null) {
			try {
				
				igrsBasePService.unregisterIgrsBaseQueryCallback(
						igrsBaseIgrsQueryCallback, "query",
						"http://www.igrs.org/relocalAddress");
				igrsBasePService.unregisterIgrsBaseQueryCallback(
						igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/av/epg-info-response");
				
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/av/epg-service-response");
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/av/ts-response");
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/service_status_running");
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/lan_running_state");
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/user/user_request");
				igrsBasePService.unregisterIgrsBaseQueryCallback(igrsBaseIgrsQueryCallback, "query", "http://www.igrs.org/av/control_resp");
				
				igrsBasePService.unregisterIgrsBaseQueryCallback(
							igrsBaseIgrsQueryCallback, "query",
							"http://www.igrs.org/av/epg-channel-total-response");
				igrsBasePService.unregisterIgrsBaseQueryCallback(
								igrsBaseIgrsQueryCallback, "query",
								"http://www.igrs.org/av/epg-channel-version-response");
				
				igrsBasePService.unregisterIgrsBaseQueryCallback(
								igrsBaseIgrsQueryCallback, "query",
								"http://www.igrs.org/av/epg-service-response");
			} catch (RemoteException e) {
				// A failure skips the remaining unregistrations, but unbinding and clearing the
				// service still happen.
				e.printStackTrace();
			}
			independecServiceController.unbindService(ctx);
			igrsBasePService = null;
		}
	}

	@Override
	public void onServiceConnected() {
		Log.i(TAG, "Connection to igrsBase Remote proxy Service established.");
		// Success depends only on whether the controller returns a service; registration runs
		// before the message is sent, so the handler is told only after the stub is listening.
		igrsBasePService = independecServiceController.getIgrsBaseService();
		Message msg = new Message();
		if (igrsBasePService != null) {
			registerHisenseExtensions();
			msg.arg1 = 1;
			msg.what = MsConfig.SERVICE_CONNECT_SUCCESS;

		} else {
			msg.arg1 = 1;
			msg.what = MsConfig.SERVICE_CONNECT_FAILURE;
		}
		cbHandler.sendMessage(msg);
	}

	@Override
	public void onServiceDisconnected() {
		// Only notifies the handler; the service reference is kept, so a later connect call sees
		// it, checks isConnected and re-runs onServiceConnected if it reports not connected.
		Log.e(TAG, "Connection to igrsBase Remote  Proxy Service broken.");
		// Disconnection is signalled through what = 33.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.what = MsConfig.SERVICE_DISCONNECT;
		cbHandler.sendMessage(msg);
	}

	/**
	 * 
	 * @Description:返回LanService，未连接时返回null
	 * @return
	 * @throws RemoteException
	 */
	public IgrsBaseExporterLanService getLanNetWorkService()
			throws RemoteException {
		// Null before a connection is made or after unBindOndestry, so callers must check the
		// result.
		if (igrsBasePService != null) {
			return igrsBasePService.getLanService();
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @Description:返回igrsBasePService
	 * @return
	 */
	public IProviderExporterService getConnectService() {
		return igrsBasePService;
	}

	/**
	 * 
	 * @Description:发送query包
	 */
	private void sendIgrsBaseQuery(final IgrsBaseQuery igrsBasicBean) {

		// A null bean or missing service drops the query without notice; a RemoteException is
		// logged with the payload rather than rethrown.
		if (null != igrsBasicBean && null != igrsBasePService) {
			try {
				igrsBasePService.sendIgrsBaseQuery(
						sendIgrsBaseQueryAckMessenger,
						sendIgrsBaseQueryResMessenger, 0, igrsBasicBean);

			} catch (RemoteException e) {
				Log.e(TAG, "ERROR while sending IgrsBaseQuery : "
						+ igrsBasicBean.payload);
			}
		}
	}

	/**
	 * Copies the bean's namespace, element, routing fields, id and type, plus its payload rendered
	 * as XML, into the parcelable query. The token is a fixed value, so every query sent from here
	 * carries the same token; a null bean is ignored.
	 */
	public void sendQueryBaseBean(IgrsBaseBean igrsBasicBean) {
		if (null != igrsBasicBean) {
			IgrsBaseQuery igrsBaseQuery = new IgrsBaseQuery();
			igrsBaseQuery.namespace = igrsBasicBean.getNamespace();

			igrsBaseQuery.element = igrsBasicBean.getChildElement();

			igrsBaseQuery.payload = igrsBasicBean.payloadToXML();

			igrsBaseQuery.to = igrsBasicBean.getTo();

			igrsBaseQuery.from = igrsBasicBean.getFrom();

			igrsBaseQuery.packetID = igrsBasicBean.getId();

			igrsBaseQuery.type = igrsBasicBean.getType();

			igrsBaseQuery.token = "lancmd";
			sendIgrsBaseQuery(igrsBaseQuery);
		}
	}

	/**
	 * One stub serves every registered namespace, so processIgrsQuery decides what to do purely
	 * from the query's namespace.
	 */
	private IgrsBaseIgrsQueryCallback igrsBaseIgrsQueryCallback = new IgrsBaseIgrsQueryCallback.Stub() {

		@Override
		public void processIgrsQuery(IgrsBaseQuery igrsBaseQuery)
				throws RemoteException {
			// Queries of type 3 are logged and dropped before any parsing.
			if (igrsBaseQuery.type == 3) {
				Log.d(TAG, "igrsbasequery type error");
			} else {
				IQImpl impl = new IQImpl();
				impl.fromXMPPIQ(igrsBaseQuery);
				// If parser setup fails, xpp stays null; the fromXML calls below then fail inside
				// their own try blocks, and the beans are still used with whatever values they
				// hold.
				XmlPullParser xpp = null;
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					// The parser reads XML rebuilt by IQImpl from the whole query, whereas the
					// control_resp branch reads the raw payload string directly.
					xpp.setInput(new StringReader(impl.toXML()));
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/lan/rename")) {
					// The parsed bean is not passed anywhere, so a rename query has no effect
					// beyond parsing.
					RenameDevicesBean renameDevicesBean = new RenameDevicesBean();
					try {
						renameDevicesBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/service_status_running")) {// 添加判断是否存在LanService的回调通知
					LanLoadingResultBean lanLoadingResultBean = new LanLoadingResultBean();
					try {
						lanLoadingResultBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = MsConfig.IGRS_QUERY_CALLBACK_START_LAN_STATUS;
					// The bean's running flag travels as the message obj; if parsing failed, the
					// bean's default value is sent instead.
					msg.obj = lanLoadingResultBean.isLanSerivceRunning();
					cbHandler.sendMessage(msg);
				} else if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/user/user_request")) {// 获取到用户连接信息的包
					// As with rename, the parsed user bean goes nowhere after this branch.
					CurrentConnectUserInfoBean regUserBean = new CurrentConnectUserInfoBean();
					try {
						regUserBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else/* 电视返回的控制命令的回调处理 */if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/av/control_resp")) {
					// 传过来的数据格式如下：
					// <video>
					// <control id="001f16d4-829c-4bd1-103f-7a2e9c71d8f2"
					// from="service@igrs.org/IQ"
					// to="client@igrs.org/IQ" type="get">
					// <class>inputmethod_control</class>
					// <value>start_input_method:nice</value>
					// </control>
					// </video>
					String classname = Util.getValue(igrsBaseQuery.payload,
							"class");
					// Util.getValue pulls the text of the class and value elements from the
					// payload; for the sample above, classname is inputmethod_control and
					// valuename is start_input_method:nice.
					String valuename = Util.getValue(igrsBaseQuery.payload,
							"value");
					if (classname.equals(GeneralUtil.INPUTMETHOD_CONTROL)) {
						String[] info = Util.doSpilt(valuename);
						// Only a value that splits into exactly two parts whose first part matches
						// the start constant is forwarded; any other shape is dropped without a
						// log.
						if (info.length == 2
								&& GeneralUtil.START_INPUT_METHOD
										.equals(info[0])) {
							InputInterface.CallBack inputCallBack = HisenseDeviceInterface
									.getInstance().getInputCallBack();
							if (inputCallBack != null) {
								inputCallBack.inputContentCallBack(info[1]);
							}
						}
					} else if (classname.equals(GeneralUtil.VOICE_CONTROL)) {// 语音对讲时候，电视主动返回数据
						String value = valuename;
						String[] info = Util.doSpilt(value);
						VoiceInterface.CallBack voiceCallBack = HisenseDeviceInterface
								.getInstance().getVoiceCallBack();
						// A start command needs exactly two parts with a numeric second part, and
						// a bad number is logged instead of reaching the callback; close and
						// recognize commands look only at the first part.
						if (voiceCallBack != null && info.length > 0) {
							if (GeneralUtil.START_VOICE_CONTROL.equals(info[0])) {
								if (info.length == 2) {
									try {
										voiceCallBack.voiceStarted(Integer
												.parseInt(info[1]));
									} catch (NumberFormatException e) {
										Log.e(TAG, "invalid voice control value : "
												+ valuename);
									}
								}
							} else if (GeneralUtil.CLOSE_VOICE_CONTROL
									.equals(info[0])) {
								voiceCallBack.voiceClosed();
							} else if (GeneralUtil.START_VOICE_RECOGNIZE
									.equals(info[0])) {
								voiceCallBack.voiceRecognitionStarted();
							}
						}
					} else if (classname.equals(GeneralUtil.TVABILITY_CONTROL)) {// 广播过来增强功能支持的数据
						// Ability data goes to the handler rather than to a callback; the second
						// part of the split value is sent as the message's obj string.
						if (cbHandler != null) {
							String[] info = Util.doSpilt(valuename);
							if (info.length == 2
									&& GeneralUtil.GET_TV_ABILITY
											.equals(info[0])) {
								Message message = new Message();
								message.what = MsConfig.TVABILITY_GET;
								message.obj = info[1];
								cbHandler.sendMessage(message);
							}
						}
					}else if(classname.equals(GeneralUtil.EPG_CONTROL)){//电视返回当前播放频道的回调
						// Same two-part rule as the input branch; the second part is handed over
						// as the current channel.
						String[] info = Util.doSpilt(valuename);
						if(info.length == 2 && GeneralUtil.GET_CURRENT_CHANNEL.equals(info[0])){
							EpgInterface.CallBack epgCallBack = HisenseDeviceInterface.getInstance().getEpgCallBack();
							if (epgCallBack != null) {
								epgCallBack.epgCurrentChannelCallBack(info[1]);
							}
						}
					}
				} else if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/av/epg-channel-total-response")) {// 添加电视有多少个频道的回调
					// Whatever page total the bean holds after parsing is passed to
					// epgCountCallBack; with no EPG callback set, the result is dropped.
					EpgTotalPagesBean epgTotalPagesBean = new EpgTotalPagesBean();
					try {
						epgTotalPagesBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					EpgInterface.CallBack epgCallBack = HisenseDeviceInterface
							.getInstance().getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack
								.epgCountCallBack(epgTotalPagesBean.pagesTotal);
					}
				} else if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/av/epg-channel-version-response")) {
					// The parsed channel version goes to epgVersionCallBack under the same rule
					// that a missing callback drops the result.
					EPGVersionBean versionBean = new EPGVersionBean();
					try {
						versionBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					EpgInterface.CallBack epgCallBack = HisenseDeviceInterface
							.getInstance().getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgVersionCallBack(versionBean.channel_version);
					}
				} else if (igrsBaseQuery.namespace
						.equals("http://www.igrs.org/av/epg-service-response")) {
					// Collects only the service names, in order, into a new list for
					// epgListCallBack; an empty service list yields an empty list.
					RequstEpgChanelBean requstEpgChanelBean = new RequstEpgChanelBean();
					try {
						requstEpgChanelBean.fromXML(xpp);
					} catch (Exception e) {
						e.printStackTrace();
					}
					List<RequstEpgChanelBean.EPGService> EPGServiceInfo = requstEpgChanelBean
							.getServices();
					ArrayList<String> epgInfoList = new ArrayList<String>();
					for(int i = 0;i<EPGServiceInfo.size();i++){
						epgInfoList.add(EPGServiceInfo.get(i).getServiceName());
					}
					EpgInterface.CallBack epgCallBack = HisenseDeviceInterface
							.getInstance().getEpgCallBack();
					if (epgCallBack != null) {
						epgCallBack.epgListCallBack(epgInfoList);
					}
				}
			}

		}
	};

}
