/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (an outside SDK that can't be
 * had here): the update description handed to UmengUpdateListener.
 */
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String path;
	public String updateLog;
	public String version;
	public String target_size;
}
