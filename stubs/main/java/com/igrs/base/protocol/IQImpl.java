package com.igrs.base.protocol;

import com.igrs.base.beans.IgrsBaseBean;
import com.igrs.base.parcelable.IgrsBaseQuery;

/**
 * Stand-in for the IGRS SDK's IQ packet: turns a query parcel into its XMPP IQ text.
 */
public class IQImpl {
	private IgrsBaseQuery query;

	public void fromXMPPIQ(IgrsBaseQuery query) {
		this.query = query;
	}

	public String toXML() {
		String type = query.type == IgrsBaseBean.TYPE_ERROR ? "error" : query.type == IgrsBaseBean.TYPE_SET ? "set" : "get";
		return "<iq id=\"" + IgrsBaseBean.escape(query.packetID) + "\" to=\"" + IgrsBaseBean.escape(query.to)
				+ "\" from=\"" + IgrsBaseBean.escape(query.from) + "\" type=\"" + type + "\"><" + query.element
				+ " xmlns=\"" + IgrsBaseBean.escape(query.namespace) + "\">" + query.payload + "</" + query.element + "></iq>";
	}
}
