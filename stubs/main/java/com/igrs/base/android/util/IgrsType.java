package com.igrs.base.android.util;

/**
 * Stand-in for the IGRS SDK's type enums (the values the app names, plus the other LAN device kinds).
 */
public class IgrsType {
	public enum DeviceType {
		tv, phone, pad, pc
	}

	public enum FileType {
		epg, image, audio, video
	}
}
