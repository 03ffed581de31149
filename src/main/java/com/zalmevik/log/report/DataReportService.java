package com.zalmevik.log.report;

import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.tactics.AppStrategyService;
import com.zalmevik.log.report.util.CommonUtil;

/**
 * Fetches the report strategy at start and then every Global.STRATEGY_PERIOD ms, on one thread
 * for the whole process.
 */
public class DataReportService {
	private static Thread mThread = null;

	public static synchronized void start() {
		if (mThread != null) {
			return;
		}
		mThread = new Thread("DataReportService") {
			@Override
			public void run() {
				AppStrategyService appStrategyService = new AppStrategyService();
				while (true) {
					appStrategyService.getAppStrategyInfoList();
					try {
						Thread.sleep(Global.STRATEGY_PERIOD);
					} catch (InterruptedException e) {
						CommonUtil.LogI("DataReport", "strategy thread stopped");
						return;
					}
				}
			}
		};
		mThread.setDaemon(true);
		mThread.start();
	}
}
