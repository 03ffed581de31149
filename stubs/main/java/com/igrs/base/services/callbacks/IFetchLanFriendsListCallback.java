package com.igrs.base.services.callbacks;

import android.os.RemoteException;

import com.igrs.base.lan.IgrsLanInfo;

import java.util.List;

/**
 * Stand-in for the IGRS SDK's friends list callback: told the LAN devices each time the list is read.
 */
public interface IFetchLanFriendsListCallback {
	void processFriendsUpdate(List<IgrsLanInfo> allFriendList) throws RemoteException;

	abstract class Stub implements IFetchLanFriendsListCallback {
	}
}
