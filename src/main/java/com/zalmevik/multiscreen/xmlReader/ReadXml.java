/*
 * Parses an XML stream with Android's pull parser into a list that holds one channel name per
 * service element, taken from its serviceName text.
 */
package com.zalmevik.multiscreen.xmlReader;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ReadXml {

	public static ArrayList<String> ReadXmlByPull(InputStream inStream) throws Exception {
		Epg epg = null;
		ArrayList<String> epgs = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				epgs = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if ("service".equals(parser.getName())) {
					epg = new Epg();
				} else if (null != epg&& "serviceName".equals(parser.getName())) {
					String eventCode = parser.nextText();
					epg.setChannelItem(eventCode);
				}
				break;
			case XmlPullParser.END_TAG:
				// A service that has no serviceName still adds an entry, which is null.
				if ("service".equals(parser.getName()) && epg != null) {
					epgs.add(epg.getChannelItem());
					epg = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return epgs;
	}

}
