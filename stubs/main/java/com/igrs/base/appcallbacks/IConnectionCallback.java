package com.igrs.base.appcallbacks;

import android.os.RemoteException;

/**
 * Stand-in for the IGRS SDK's connection state callback.
 */
public interface IConnectionCallback {
	void serviceLoadingFinish() throws RemoteException;

	void onConnectionChanged(boolean status) throws RemoteException;

	void onConnectionLanChanged(boolean status) throws RemoteException;

	void onConnectionInternetChanged(boolean status) throws RemoteException;

	void onRunningException(boolean status) throws RemoteException;

	/**
	 * Unlike an AIDL-generated Stub, this one does not extend Binder.
	 */
	abstract class Stub implements IConnectionCallback {
	}
}
