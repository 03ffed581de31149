package com.igrs.base;

/**
 * Stand-in for the IGRS SDK's IgrsBaseConnectListener: told when the IGRS base service is bound or lost.
 */
public interface IgrsBaseConnectListener {
	void onServiceConnected();

	void onServiceDisconnected();
}
