package com.igrs.base.lenovo.netdesk;

import com.igrs.base.beans.IgrsBaseBean;

/**
 * Stand-in for the IGRS SDK's connected-user notice (the app parses it and keeps nothing).
 */
public class CurrentConnectUserInfoBean extends IgrsBaseBean {
	public CurrentConnectUserInfoBean() {
		super("http://www.igrs.org/user/user_request", "user");
	}
}
