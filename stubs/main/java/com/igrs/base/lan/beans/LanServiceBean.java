package com.igrs.base.lan.beans;

import com.igrs.base.beans.IgrsBaseBean;

/**
 * Stand-in for the IGRS SDK's LAN service request: asks the base service to start (or stop) its
 * LAN service for a maker.
 */
public class LanServiceBean extends IgrsBaseBean {
	public static final String NAMESPACE = "http://www.igrs.org/lan/service";

	public LanServiceBean() {
		super(NAMESPACE, "lanservice");
	}

	public void setStartLanService(boolean start) {
		attrs.put("start", String.valueOf(start));
	}

	public boolean isStartLanService() {
		return "true".equals(attrs.get("start"));
	}

	public void setOperterAction(int action) {
		attrs.put("action", String.valueOf(action));
	}

	public void setFactoryId(String id) {
		attrs.put("factoryid", id);
	}

	public void setFactoryName(String name) {
		attrs.put("factoryname", name);
	}
}
