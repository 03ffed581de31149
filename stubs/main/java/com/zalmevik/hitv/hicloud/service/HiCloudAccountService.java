/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the account service, app
 * authentication, anonymous sign-on and token refresh against the in-process HiCloudStandIn.
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.HiCloudStandIn;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.Map;
import java.util.Properties;

public class HiCloudAccountService {
	private final HiSDKInfo sdkInfo;

	public HiCloudAccountService(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	/** Reply 2 with a token when the data file names a signed-on account (sso.loginName), else reply 0 with an app code. */
	public AppCodeSSO appAuthSSO(Map<String, String> params) {
		Properties data = HiCloudStandIn.data();
		if (HiCloudStandIn.signonFails() || !data.getProperty("appKey", "").equals(params.get("appKey"))
				|| !data.getProperty("appSecret", "").equals(params.get("appSecret"))) {
			return new AppCodeSSO(1, null, null, null, HiCloudStandIn.refused("app authentication"));
		}
		String login = data.getProperty("sso.loginName", "").trim();
		if (!login.isEmpty()) {
			return new AppCodeSSO(2, null, login, HiCloudStandIn.issueToken(), null);
		}
		return new AppCodeSSO(0, HiCloudStandIn.newAppCode(), null, null, null);
	}

	public SignonReplyInfo signon(Map<String, String> params) {
		if (HiCloudStandIn.signonFails() || !HiCloudStandIn.takeAppCode(params.get("appCode"))) {
			return new SignonReplyInfo(1, 0, 0, null, 0, HiCloudStandIn.refused("sign-on"));
		}
		return HiCloudStandIn.issueToken();
	}

	public SignonReplyInfo refreshToken(String token) {
		if (HiCloudStandIn.signonFails() || !HiCloudStandIn.revoke(token)) {
			return new SignonReplyInfo(1, 0, 0, null, 0, HiCloudStandIn.refused("token refresh"));
		}
		return HiCloudStandIn.issueToken();
	}
}
