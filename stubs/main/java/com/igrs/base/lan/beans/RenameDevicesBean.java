package com.igrs.base.lan.beans;

import com.igrs.base.beans.IgrsBaseBean;

/**
 * Stand-in for the IGRS SDK's device rename notice (the app parses it and keeps nothing).
 */
public class RenameDevicesBean extends IgrsBaseBean {
	public RenameDevicesBean() {
		super("http://www.igrs.org/lan/rename", "rename");
	}
}
