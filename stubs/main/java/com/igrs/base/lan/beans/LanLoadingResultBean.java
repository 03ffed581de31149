package com.igrs.base.lan.beans;

import com.igrs.base.beans.IgrsBaseBean;

/**
 * Stand-in for the IGRS SDK's LAN loading result, sent by the base service on
 * service_status_running when its LAN service has come up.
 */
public class LanLoadingResultBean extends IgrsBaseBean {
	public static final String NAMESPACE = "http://www.igrs.org/service_status_running";

	public LanLoadingResultBean() {
		super(NAMESPACE, "lanloading");
	}

	public void setLanSerivceRunning(boolean running) {
		attrs.put("running", String.valueOf(running));
	}

	public boolean isLanSerivceRunning() {
		return "true".equals(attrs.get("running"));
	}
}
