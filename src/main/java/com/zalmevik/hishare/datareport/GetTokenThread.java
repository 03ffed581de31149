package com.zalmevik.hishare.datareport;

import android.os.Looper;

import com.zalmevik.hishare.hall.HisenseShareApplication;

/**
 * Signs on in the background. TokenManager makes its refresh Handler on the thread that first
 * loads it, so this thread prepares a Looper first and keeps looping to run the refreshes.
 */
public class GetTokenThread extends Thread {

	@Override
	public void run() {
		Looper.prepare();
		TokenManager.getToken(HisenseShareApplication.getAppContext());
		Looper.loop();
	}
}
