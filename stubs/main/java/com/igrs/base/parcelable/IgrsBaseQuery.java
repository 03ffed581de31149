package com.igrs.base.parcelable;

/**
 * Stand-in for the IGRS SDK's query parcel: one IQ packet between the app and the base service.
 */
public class IgrsBaseQuery {
	public String namespace;
	public String element;
	public String payload;
	public String to;
	public String from;
	public String packetID;
	public String token;
	public int type;
}
