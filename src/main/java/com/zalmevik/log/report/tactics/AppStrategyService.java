package com.zalmevik.log.report.tactics;

import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.log.report.util.CommonUtil;

/**
 * Fetches the report strategy (AppStrategyTask) and waits for it; null when it fails.
 */
public class AppStrategyService {

	public AppStrategyInfoList getAppStrategyInfoList() {
		try {
			return new AppStrategyTask().call();
		} catch (Exception e) {
			CommonUtil.LogI("DataReport", "get app Tactics error: " + e);
			return null;
		}
	}
}
