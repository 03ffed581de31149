/*
 * Sends IGRS requests to a device on the local network, addressing each one to the device's
 * serviceName. EPG version, page-count and page-list queries go through the IgrsBaseProxyManager
 * taken at construction. Key commands and channel pushes go through a LAN service that exists only
 * after register is called. Callers share one lazily created instance from getIgrsInterface, so
 * register must run on that instance first.
 */
package com.zalmevik.multiscreen.interfaces.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalmevik.multiscreen.Utils.MsConfig;
import com.zalmevik.multiscreen.device.IgrsDevice;
import com.zalmevik.multiscreen.managers.IgrsBaseProxyManager;
import com.igrs.base.android.util.IgrsType;
import com.igrs.base.lan.beans.RequstEpgChanelBean;
import com.igrs.base.pakects.iqs.EPGVersionBean;
import com.igrs.base.pakects.iqs.EpgTotalPagesBean;
import com.igrs.base.parcelable.BaseNetWorkInfoBean;
import com.igrs.base.parcelable.LanReferenceCmdInfoBean;
import com.igrs.base.services.commend.CommonInfoRecommendBean;
import com.igrs.base.services.lantransfer.IgrsBaseExporterLanService;

public class IgrsDeviceInterface {
	private IgrsBaseProxyManager igrsBaseProxyManager;
	private static IgrsDeviceInterface igrsDeviceInterface;
	/**
	 * Stays null until register is called; while null, SendKey returns -1 and
	 * pushChannelIdToDevice sends nothing, neither raising an error.
	 */
	private IgrsBaseExporterLanService igrsBaseExporterLanService = null;
	/**
	 * Bound to the main looper so replies to channel pushes arrive on the UI thread whatever
	 * thread made the call.
	 */
	private Handler cbHandler = new Handler(Looper.getMainLooper());
	
	public static IgrsDeviceInterface getIgrsInterface(){
		// Locking on the class stops two threads calling at once from each creating an instance.
		synchronized (IgrsDeviceInterface.class) {
			if(null == igrsDeviceInterface){
				igrsDeviceInterface =  new IgrsDeviceInterface();
			}			
		}
		return igrsDeviceInterface;
	}
	
	public IgrsDeviceInterface(){
		igrsBaseProxyManager = IgrsBaseProxyManager.getInstance();
	}
	
	public void getEPGVersion(IgrsDevice igrsDevice){
		EPGVersionBean ePGVersionBean = new EPGVersionBean();
		ePGVersionBean.setTo(igrsDevice.serviceName);
		ePGVersionBean.isRequest=true;
		igrsBaseProxyManager.sendQueryBaseBean(ePGVersionBean);
	}
	
	public void getEPGCount(IgrsDevice igrsDevice){
		EpgTotalPagesBean epgTotalPagesBean = new EpgTotalPagesBean();
		epgTotalPagesBean.setTo(igrsDevice.serviceName);
		epgTotalPagesBean.isRequest=true;
		igrsBaseProxyManager.sendQueryBaseBean(epgTotalPagesBean);
	}
	
	public void getEPGlist(IgrsDevice igrsDevice,int currentPage,int pageSize){
		RequstEpgChanelBean requstEpgChanelBean = new RequstEpgChanelBean();
		requstEpgChanelBean.setRequest(true);	
		requstEpgChanelBean.setTo(igrsDevice.serviceName);	
		requstEpgChanelBean.setCurrentPage(currentPage);
		requstEpgChanelBean.setPageSize(pageSize);
		requstEpgChanelBean.setVendor("");
		igrsBaseProxyManager.sendQueryBaseBean(requstEpgChanelBean);
	}
	
	
	/**
	 * Builds a LAN command carrying key_Code_long as its value and returns the service's result,
	 * or -1 when no service is registered or the send throws. Input-method, voice and game types
	 * each use their own name for both class and control; any other type becomes a plain input/set
	 * key.
	 */
	public int SendKey(IgrsDevice igrsDevice,int keyType, String key_Code_long, Handler netResponseHandler) {
		int ret=-1;
		LanReferenceCmdInfoBean lanReferenceCmdInfoBean = new LanReferenceCmdInfoBean();
		lanReferenceCmdInfoBean.setTo(igrsDevice.serviceName);
		
		if(MsConfig.SENDTYPE_INPUTMETHOD==keyType){
			lanReferenceCmdInfoBean.setCmdClass("INPUTMETHOD_CONTROL");
			lanReferenceCmdInfoBean.setCmdCtrl("INPUTMETHOD_CONTROL");
		}else if(MsConfig.SENDTYPE_VOICE==keyType){
			lanReferenceCmdInfoBean.setCmdClass("VOICE_CONTROL");
			lanReferenceCmdInfoBean.setCmdCtrl("VOICE_CONTROL");
		}else if(MsConfig.START_AIWI==keyType){
			lanReferenceCmdInfoBean.setCmdClass("GAME_CONTROL");
			lanReferenceCmdInfoBean.setCmdCtrl("GAME_CONTROL");
		}else{
			lanReferenceCmdInfoBean.setCmdClass("input");
			lanReferenceCmdInfoBean.setCmdCtrl("set");
		}
		lanReferenceCmdInfoBean.setCmdType("input");
		lanReferenceCmdInfoBean.setCmdParam("");
		lanReferenceCmdInfoBean.setCmdValue(key_Code_long);
		lanReferenceCmdInfoBean.setNetworkType(BaseNetWorkInfoBean.NetworkType.LANNETWORK);
		try {
			// Replies to this command are delivered to netResponseHandler through the Messenger.
			Messenger msg = new Messenger(netResponseHandler);
			if(null != igrsBaseExporterLanService){
				ret = igrsBaseExporterLanService.sendLanCmdMessage(lanReferenceCmdInfoBean,msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void pushChannelIdToDevice(IgrsDevice igrsDevice, String selectId) throws Exception {
		try {
			CommonInfoRecommendBean commonInfoRecommendBean = new CommonInfoRecommendBean();
			// The host becomes the receiving device id while serviceName is the To address; the
			// channel id travels as Gid with PLAY_CHANNEL as Cid.
			commonInfoRecommendBean.setReceiveDeviceId(igrsDevice.host);
			commonInfoRecommendBean.setTo(igrsDevice.serviceName);
			commonInfoRecommendBean.setPlayType(IgrsType.FileType.epg);
			commonInfoRecommendBean.setGid(selectId);
			commonInfoRecommendBean.setCid("PLAY_CHANNEL");
			if (null != igrsBaseExporterLanService) {
				Messenger msg = new Messenger(cbHandler);
				try {
					igrsBaseExporterLanService.sendLanDevicePlayerMessage(commonInfoRecommendBean, msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * A later call replaces the service for every caller of the shared instance.
	 */
	public void register(IgrsBaseExporterLanService igrsBaseExporterLanService){
		this.igrsBaseExporterLanService = igrsBaseExporterLanService;
	}
}
