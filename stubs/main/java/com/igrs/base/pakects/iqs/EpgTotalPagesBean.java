package com.igrs.base.pakects.iqs;

import com.igrs.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the IGRS SDK's EPG channel count IQ (request, and the total in the reply).
 */
public class EpgTotalPagesBean extends IgrsBaseBean {
	public boolean isRequest;
	public int pagesTotal;

	public EpgTotalPagesBean() {
		super("http://www.igrs.org/av/epg-channel-total", "epgtotal");
	}

	@Override
	public String payloadToXML() {
		attrs.put("request", String.valueOf(isRequest));
		return super.payloadToXML();
	}

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {
		super.fromXML(xpp);
		pagesTotal = Integer.parseInt(attrs.get("total"));
	}
}
