package com.igrs.base.appcallbacks;

import android.os.RemoteException;

import com.igrs.base.parcelable.IgrsBaseQuery;

/**
 * Stand-in for the IGRS SDK's query callback: the base service hands it the IQ replies of the
 * namespaces it was registered for.
 */
public interface IgrsBaseIgrsQueryCallback {
	void processIgrsQuery(IgrsBaseQuery query) throws RemoteException;

	abstract class Stub implements IgrsBaseIgrsQueryCallback {
	}
}
