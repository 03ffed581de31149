/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): makes its services.
 */
package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;

public class HiCloudServiceFactory {

	public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo sdkInfo) {
		return new HiCloudAccountService(sdkInfo);
	}

	public static HiCloudPsLogService getHiCloudPsLogService(HiSDKInfo sdkInfo) {
		return new HiCloudPsLogService(sdkInfo);
	}
}
