package com.igrs.base.beans;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the IGRS SDK's IQ bean base: a bean is one element (its values as attributes,
 * repeated entries as child elements) inside an IQ &lt;query xmlns="namespace"&gt;.
 */
public abstract class IgrsBaseBean {
	public static final int TYPE_GET = 1;
	public static final int TYPE_SET = 2;
	public static final int TYPE_ERROR = 3;

	private final String namespace;
	private final String tag;
	private final String id = UUID.randomUUID().toString();
	private String to = "";
	private String from = "";
	protected final Map<String, String> attrs = new LinkedHashMap<String, String>();
	protected final List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	protected IgrsBaseBean(String namespace, String tag) {
		this.namespace = namespace;
		this.tag = tag;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getChildElement() {
		return "query";
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return TYPE_GET;
	}

	public String payloadToXML() {
		StringBuilder sb = new StringBuilder("<").append(tag).append(attrsXml(attrs));
		if (items.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		for (Map<String, String> item : items) {
			sb.append('<').append(item.get("#tag")).append(attrsXml(item)).append("/>");
		}
		return sb.append("</").append(tag).append('>').toString();
	}

	/** Reads the bean element inside the IQ's query element: its attributes and its children. */
	public void fromXML(XmlPullParser xpp) throws Exception {
		int depth = -1;
		for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			if (depth < 0 && getChildElement().equals(xpp.getName())) {
				depth = xpp.getDepth();
			} else if (depth >= 0 && xpp.getDepth() == depth + 1 && tag.equals(xpp.getName())) {
				attrs.putAll(readAttrs(xpp));
			} else if (depth >= 0 && xpp.getDepth() == depth + 2) {
				items.add(readAttrs(xpp));
			}
		}
	}

	private static Map<String, String> readAttrs(XmlPullParser xpp) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("#tag", xpp.getName());
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			m.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
		}
		return m;
	}

	private static String attrsXml(Map<String, String> m) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> a : m.entrySet()) {
			if (!a.getKey().startsWith("#")) {
				sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
			}
		}
		return sb.toString();
	}

	public static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
