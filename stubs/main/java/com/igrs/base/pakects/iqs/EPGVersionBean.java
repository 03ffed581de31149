package com.igrs.base.pakects.iqs;

import com.igrs.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the IGRS SDK's EPG channel list version IQ (request, and the version in the reply).
 */
public class EPGVersionBean extends IgrsBaseBean {
	public boolean isRequest;
	public String channel_version;

	public EPGVersionBean() {
		super("http://www.igrs.org/av/epg-channel-version", "epgversion");
	}

	@Override
	public String payloadToXML() {
		attrs.put("request", String.valueOf(isRequest));
		return super.payloadToXML();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		super.fromXML(xpp);
		channel_version = attrs.get("version");
	}
}
