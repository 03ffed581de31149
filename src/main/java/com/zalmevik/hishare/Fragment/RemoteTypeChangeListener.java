/*
 * Callback contract: implementers receive a new remote type as an int through setRemoteType.
 */
package com.zalmevik.hishare.Fragment;

public interface RemoteTypeChangeListener {
	public void setRemoteType(int type);
}
