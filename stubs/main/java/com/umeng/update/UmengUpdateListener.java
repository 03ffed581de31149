/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (an outside SDK that
 * can't be had here). Status 0: update, 1: no update, 2: no Wi-Fi, 3: time out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
