/*
 * Unlike an AIDL-generated interface, this one does not extend android.os.IInterface, so it has no
 * asBinder.
 */
package com.igrs.base;

import android.os.Messenger;
import android.os.RemoteException;

import com.igrs.base.appcallbacks.IConnectionCallback;
import com.igrs.base.appcallbacks.IgrsBaseIgrsQueryCallback;
import com.igrs.base.parcelable.IgrsBaseQuery;
import com.igrs.base.services.lantransfer.IgrsBaseExporterLanService;

/**
 * Stand-in for the IGRS SDK's remote service interface (the called members only); served by
 * ProviderRemoteService.
 */
public interface IProviderExporterService {
	boolean isConnected() throws RemoteException;

	void registerIgrsBaseQueryCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) throws RemoteException;

	void unregisterIgrsBaseQueryCallback(IgrsBaseIgrsQueryCallback callback, String element, String namespace) throws RemoteException;

	IgrsBaseExporterLanService getLanService() throws RemoteException;

	void sendIgrsBaseQuery(Messenger ack, Messenger result, int flags, IgrsBaseQuery query) throws RemoteException;

	void registerConnectionCallback(IConnectionCallback callback) throws RemoteException;

	boolean isLanNetWorkConnecting() throws RemoteException;
}
