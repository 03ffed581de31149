/*
 * Holds one channel name that ReadXml takes from a serviceName element.
 */
package com.zalmevik.multiscreen.xmlReader;

public class Epg {
	private String channelItem;

	public String getChannelItem() {
		return channelItem;
	}

	public void setChannelItem(String channelItem) {
		this.channelItem = channelItem;
	}
	
	
}
