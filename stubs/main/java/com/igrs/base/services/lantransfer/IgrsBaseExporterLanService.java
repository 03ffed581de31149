package com.igrs.base.services.lantransfer;

import android.os.Messenger;
import android.os.RemoteException;

import com.igrs.base.lan.IgrsLanInfo;
import com.igrs.base.parcelable.LanReferenceCmdInfoBean;
import com.igrs.base.services.callbacks.IFetchLanFriendsListCallback;
import com.igrs.base.services.commend.CommonInfoRecommendBean;

import java.util.List;

/**
 * Stand-in for the IGRS SDK's LAN service: the devices on the LAN and commands to them.
 */
public interface IgrsBaseExporterLanService {
	void registerIFetchLanFriendsListCallback(IFetchLanFriendsListCallback callback, String filter) throws RemoteException;

	List<IgrsLanInfo> getFriendsList() throws RemoteException;

	int sendLanCmdMessage(LanReferenceCmdInfoBean cmd, Messenger reply) throws RemoteException;

	int sendLanDevicePlayerMessage(CommonInfoRecommendBean play, Messenger reply) throws RemoteException;
}
