/*
 * Fetches the app reporting strategy from the cloud log service and copies its settings into
 * Global for the rest of the reporter. call() checks the network, refreshes the Global token,
 * requests the strategy for this device type, and on result code "0" stores the list, sets the
 * message IDs through setMsgID(), and applies the file size and period limits.
 */
package com.zalmevik.log.report.tactics;

import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;
import com.zalmevik.log.report.DataReportInterface;
import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.util.CommonUtil;
import com.zalmevik.log.report.util.DeviceUtil;
import com.zalmevik.log.report.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class AppStrategyTask implements Callable<AppStrategyInfoList> {

	@Override
	public AppStrategyInfoList call() throws Exception {

		AppStrategyInfoList appStrategyInfoList = null;
		// Without a network no request is made and the caller gets null, the same value as a
		// missing response.
		if (!NetWorkUtil.getInstance().isNetworkAvailable()) {
			CommonUtil.LogI("DataReport", "network is not available ... ");
			return null;
		}

		// The token is refreshed on every call, before the service is taken from Global and the
		// request is sent.
		Global.setToken(DataReportInterface.getToken());

		HiCloudPsLogService pslogService = Global.getPsLogService();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("deviceType", DeviceUtil.getDeviceType());
		map.put("policyFlag", "2");
		appStrategyInfoList = pslogService.getAppStrategyInfoList(map);
		if (appStrategyInfoList != null) {
			if (appStrategyInfoList.getResultCode().equals("0")) {
				// This must be assigned before setMsgID(), which reads Global.appStrategyList
				// rather than taking a parameter.
				Global.appStrategyList = appStrategyInfoList;
				setMsgID();

				// Get the log file size

				if (appStrategyInfoList.getFileSize() != null) {

					// A non-numeric size throws NumberFormatException out of call(). Values of 10
					// or less keep the existing Global.logFileSize.
					int logSize = Integer.valueOf(appStrategyInfoList
							.getFileSize());

					if (logSize > 10) {
						Global.logFileSize = logSize;

					}
				}
				if (appStrategyInfoList.getDuration() != null) {
					int duration = Integer.valueOf(appStrategyInfoList
							.getDuration());
					if (duration > 10) {
						// For example, a duration of 30 becomes 30000. Values of 10 or less leave
						// STRATEGY_PERIOD unchanged.
						Global.STRATEGY_PERIOD = duration * 1000;

					}

				}

				CommonUtil.LogI("DataReport", "get app Tactics success... ");

			} else {

				// A result other than "0" is still returned to the caller, but no Global field is
				// changed.
				CommonUtil.LogI("DataReport", "get app Tactics fail... "
						+ appStrategyInfoList.getErrorInfo().getErrorCode());
			}
		}

		return appStrategyInfoList;
	}

	public void setMsgID() {
		CommonUtil.LogI("DataReport", "setMsgID()....");
		if (Global.appStrategyList == null)
			return;
		List<MsgInfo> msglist = Global.appStrategyList.getMsgInfoList();
		if (msglist == null)
			return;

		for (int j = 0; j < msglist.size(); j++) {

			// Type 2 sets RTMSGID and type 1 sets NRTMSGID. Null entries and other types are
			// skipped, and a later entry of the same type overwrites an earlier one.
			if (msglist.get(j) != null && msglist.get(j).getMsgType() == 2) {

				Global.RTMSGID = msglist.get(j).getMsgId() + "";
				CommonUtil.LogI("DataReport", "Global.RTMSGID is "
						+ Global.RTMSGID);

			} else if (msglist.get(j) != null
					&& msglist.get(j).getMsgType() == 1) {

				Global.NRTMSGID = msglist.get(j).getMsgId() + "";
				CommonUtil.LogI("DataReport", "Global.NRTMSGID is "
						+ Global.NRTMSGID);

			}
		}
	}
}
