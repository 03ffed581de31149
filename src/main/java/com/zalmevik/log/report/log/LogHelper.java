package com.zalmevik.log.report.log;

import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.log.report.DataReportInterface;
import com.zalmevik.log.report.common.LogConstants;
import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.util.CommonUtil;
import com.zalmevik.log.report.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Record file helpers: which file to write next, and the upload of a file once it is full.
 */
public class LogHelper {

	/** The phone's time zone as an offset, e.g. "+0800". */
	public static String getTimeZone() {
		return new SimpleDateFormat("Z").format(new Date());
	}

	public int getFileBufferSize(InputStream is) {
		try {
			return is.available();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Index of the first record file not yet full, -1 when all are. */
	public int getWriteFileIndex() {
		for (int i = 0; i < Global.filePathList.length; i++) {
			if (new File(Global.filePathList[i]).length() < Global.logFileSize * 1024L) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uploads the record file just written (index -1: the first, which was emptied and written)
	 * once it is full, gzipped, with NRTMSGID; it is emptied when the service takes it.
	 */
	public void reportBySize(int fileindex) {
		if (fileindex < 0) {
			fileindex = 0;
		}
		synchronized (LogHelper.class) {
			String path = Global.filePathList[fileindex];
			if (new File(path).length() < Global.logFileSize * 1024L) {
				return;
			}
			String data;
			InputStream is = null;
			try {
				is = DataReportInterface.gzipConvert(new FileInputStream(path));
				byte[] buffer = new byte[getFileBufferSize(is)];
				is.read(buffer);
				data = new String(buffer, "ISO-8859-1");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("msgVersion", "3");
			params.put("msgType", "9");
			if (Global.NRTMSGID != null) {
				params.put("msgId", Global.NRTMSGID);
			}
			params.put("zipFlag", "3");
			if (Global.appStrategyList != null && Global.appStrategyList.getLogVersion() != null) {
				params.put("logVersion", Global.appStrategyList.getLogVersion());
			}
			params.put("logSize", String.valueOf(data.length()));
			params.put("fileName", LogConstants.APP_KEY + "_" + Global.deviceId + "_"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log");
			params.put("logContent", data);
			params.put("md5Sum", new MD5(data).compute());
			Global.setToken(DataReportInterface.getToken());
			ReportLogInfo log = Global.getPsLogService().reportTerminal(params);
			if (log != null && "0".equals(log.getStatus())) {
				CommonUtil.LogI("DataReport", "report file success: " + path);
				CommonUtil.deleteFile(path);
			} else {
				CommonUtil.LogI("DataReport", "report file failed: " + path);
			}
		}
	}
}
