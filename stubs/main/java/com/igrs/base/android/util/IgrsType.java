package com.igrs.base.android.util;

/**
 * Stand-in for the IGRS SDK's type enums (the values the app names).
 */
public class IgrsType {
	public enum DeviceType {
		tv
	}

	public enum FileType {
		epg
	}
}
