package com.igrs.base.lan.beans;

import com.igrs.base.beans.IgrsBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IGRS SDK's EPG channel list IQ: a page request, and the channels (services)
 * of the reply.
 */
public class RequstEpgChanelBean extends IgrsBaseBean {

	public RequstEpgChanelBean() {
		super("http://www.igrs.org/av/epg-service", "epgservice");
	}

	public void setRequest(boolean request) {
		attrs.put("request", String.valueOf(request));
	}

	public void setCurrentPage(int page) {
		attrs.put("page", String.valueOf(page));
	}

	public void setPageSize(int size) {
		attrs.put("size", String.valueOf(size));
	}

	public void setVendor(String vendor) {
		attrs.put("vendor", vendor);
	}

	public List<EPGService> getServices() {
		List<EPGService> services = new ArrayList<EPGService>();
		for (Map<String, String> item : items) {
			if ("service".equals(item.get("#tag"))) {
				services.add(new EPGService(item.get("name")));
			}
		}
		return services;
	}

	public static class EPGService {
		private final String serviceName;

		public EPGService(String serviceName) {
			this.serviceName = serviceName;
		}

		public String getServiceName() {
			return serviceName;
		}
	}
}
