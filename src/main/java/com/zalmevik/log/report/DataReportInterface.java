/*
 * Sets up a client-side log reporter: the constructor copies hosts, app key, secret, device id and
 * context into shared static settings, and startDataReportApp builds the log directory and file
 * names under the app's data folder. writeReprotLog checks each record against the server-supplied
 * strategy list in Global, then uploads it at once or appends it to one of four rotating report
 * files. writeExceptionLog appends to a separate exception file and saves its path and time in
 * SharedPreferences, so that the next startDataReportApp uploads it, gzipped, on a background
 * thread. The constructor must run first and startDataReportApp before any write, because the
 * writers use the paths it sets. All instances share the token provider and the Global fields.
 */
package com.zalmevik.log.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.NetPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;
import com.zalmevik.log.report.common.LogConstants;
import com.zalmevik.log.report.global.Global;
import com.zalmevik.log.report.log.EncryptUtils;
import com.zalmevik.log.report.log.LogHelper;
import com.zalmevik.log.report.tactics.AppStrategyService;
import com.zalmevik.log.report.util.CommonUtil;
import com.zalmevik.log.report.util.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataReportInterface {
	private String thirdpkg = "";
	private SharedPreferences mySP;
	private String filePath = null;
	private String logFilesName = "logfiles";
	private String errorFileName = "errorfile.log";
	/**
	 * Size sent with the exception upload, set by getStringFromFile to the gzipped length; it
	 * stays "0" until a read yields data.
	 */
	private String logSize = "0";
	/**
	 * Replaced in startDataReportApp by the saved time, and used by getErrorReportFilesName to
	 * build the upload name.
	 */
	private String time = "197001010101";
	private String reportName = "";
	/**
	 * Set back to true for each record in writeReprotLog and cleared by a successful real-time
	 * upload, so that record is not also written to a file.
	 */
	private boolean writefileFlag = true;
	/**
	 * Set as a side effect of WriteLogControl and read right after it by writeReprotLog.
	 */
	private boolean RTFlag = false;
	private Context mContext;
	/**
	 * Static, so the provider set through any instance applies to every instance and to the retry
	 * thread in reportErrorFiles.
	 */
	public static DataReportGetTokenInterface DRToken = null;

	public void setTokenInterface(DataReportGetTokenInterface DRToken) {
		DataReportInterface.DRToken = DRToken;
	}

	/**
	 * Returns an empty string when no provider is set; callers treat empty as "not signed on".
	 */
	public static String getToken() {
		String token = "";
		if (DRToken != null) {
			token = DRToken.getToken();
		}
		return token;
	}

	
	public static AppStrategyInfoList getAppStrategyList() {
		return Global.appStrategyList;
	}


	/**
	 * The values are cast straight from the map, so a value of the wrong type throws
	 * ClassCastException. A null or empty value leaves the existing global default in place.
	 * Without a context nothing is applied and mySP stays null, which turns off exception-path
	 * saving.
	 */
	public DataReportInterface(HashMap<String, Object> hashMap) {
		String tokenDomain = "";
		String logDomain = "";
		String thirdAppKey = "";
		String thirdAppSecret = "";
		String deviceId = "";
		if (hashMap != null){
			mContext = (Context)hashMap.get(Global.CONTEXT);
			tokenDomain = (String)hashMap.get(Global.TOKEN_DOMAINNAME);
			logDomain =  (String)hashMap.get(Global.LOG_DOMAINNAME);
			thirdAppKey =  (String)hashMap.get(Global.THIRD_APPKEY);
			thirdAppSecret = (String)hashMap.get(Global.THIRD_APPSECRET);
			deviceId = (String)hashMap.get(Global.DEVICE_ID);
		}
		if (mContext == null) {
			CommonUtil.LogI("DataReport", " context is null !!!!!!!! ");
		} else {
			DataReportApplication.setmContext(mContext);
			// This store holds the "filePath" and "time" entries that writeExceptionLog saves and
			// startDataReportApp reads back.
			mySP = mContext.getSharedPreferences("errorfile",
					Context.MODE_APPEND);
			if (tokenDomain != null && !tokenDomain.equals("")) {
				Global.tokendomain = tokenDomain;
			}
			if (logDomain != null && !logDomain.equals("")) {
				Global.logdomain = logDomain;
			}
			if (thirdAppKey != null && !thirdAppKey.equals("")) {
				LogConstants.APP_KEY = thirdAppKey;
			}
			if (thirdAppSecret != null && !thirdAppSecret.equals("")) {
				LogConstants.APP_SECRET = thirdAppSecret;
			}
			if(deviceId != null && !deviceId.equals("")){
				Global.deviceId = deviceId;
			}
		}
	}

	public void startDataReportApp(String packagename) {
		if (packagename != null) {
			// With a provider set but no token yet, the method returns before any paths are set,
			// so nothing is started or uploaded.
			if (DRToken != null) {
				if (TextUtils.isEmpty(getToken()))
					return;
				Global.setToken(getToken());
				Global.signonStatus = true;
			}
			thirdpkg = packagename;
			// For example, a data dir of "/data/data/pkg" gives "/data/data/pkg/logfiles"; without
			// a context the package name builds the same shape of path.
			Global.filePath = (mContext != null ? mContext.getApplicationInfo().dataDir : "/data/data/" + thirdpkg) + "/" + logFilesName;
			Global.writeFileOne = Global.filePath + "/report1.log";
			Global.writeFileTwo = Global.filePath + "/report2.log";
			Global.writeFileThree = Global.filePath + "/report3.log";
			Global.writeFileFour = Global.filePath + "/report4.log";
			Global.reporterFileName = Global.filePath + "/report_bak.log";
			// When LogHelper reports index -1, writeReprotLog deletes the first entry of this
			// list.
			String[] filePathList = { Global.writeFileOne, Global.writeFileTwo,
					Global.writeFileThree, Global.writeFileFour };
			Global.filePathList = filePathList;
			// Creates the directory before the service starts or any writer opens files in it.
			init();
			DataReportService.start();
			CommonUtil.LogI("DataReport", "start datareport...");
			if (mContext == null) {
				CommonUtil.LogI("DataReport", "context is null");
			} else {
				DataReportApplication.setmContext(mContext);
				if (mySP != null) {
					// Both values come from the last writeExceptionLog; if nothing was saved they
					// are null and no upload is tried.
					filePath = mySP.getString("filePath", null);
					CommonUtil.LogI("DataReport", "filePath is " + filePath);
					time = mySP.getString("time", null);
					CommonUtil.LogI("DataReport", "time is " + time);
					if (filePath != null) {
						CommonUtil.LogI("DataReport", "filepath is not null");
						File f = new File(filePath);
						// reportErrorFiles deletes the file after a successful upload, so the same
						// content is not sent again at the next start.
						if (f.exists()) {
							reportErrorFiles();
						}
					}
				} else {
					CommonUtil.LogI("DataReport", "sp is null");
				}
			}
		}
	}

	// Uploads the saved exception log in the background, retrying up to three times
	// and refreshing the token when the server reports it as expired or missing.
	private void reportErrorFiles() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				ReportLogInfo log = null;
				String errorCode;
				// Up to three attempts; a status of "0" deletes the exception file and ends the
				// thread.
				for (int retry = 0; retry < 3; retry++) {
					try {
						log = reportErrorLog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (log != null && log.getStatus().equals("0")) {
						CommonUtil.LogI("DataReport",
								" report exception log success !!!!!!!!!!!!!! ");
						CommonUtil.deleteFile(filePath);
						return;
					}
					// Token errors with a provider fetch a fresh token and try again, and an empty
					// token ends the thread. Other errors, a null reply or no provider just move
					// on to the next attempt.
					errorCode = "";
					if (log != null && log.getErrorInfo() != null) {
						errorCode = log.getErrorInfo().getErrorCode();
						CommonUtil
								.LogI("DataReport", log.getErrorInfo()
										.getErrorName()
										+ "//"
										+ log.getErrorInfo().getErrorCode());
						CommonUtil.LogI("DataReport",
								" report log failed !!!!!!!!!!!!!!");
						if (errorCode.equals(Global.TOKEN_OVERDUE)
								|| errorCode.equals(Global.TOKEN_IS_NULL)) {
							CommonUtil.LogI("DataReport",
							" token overdue,to get token``````");
							if (DRToken != null) {
								if (!TextUtils.isEmpty(getToken())) {
									Global.setToken(getToken());
									Global.signonStatus = true;
								} else {
									return;
								}
							} else {
								continue;
							}

						} else {
							continue;
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Returns null when the file yields no data. Otherwise the result of the last send is
	 * returned.
	 */
	protected ReportLogInfo reportErrorLog() {
		ReportLogInfo log = null;
		String data = getStringFromFile(filePath);
		if (data == null) {
			CommonUtil.LogI("DataReport", " log is null ................");
		} else {
			log = reportErrorLogToServer(data);
			if (log != null) {
				if (log.getResultCode().equals("0")) {
					// When the server says the strategy changed, the list is fetched again and, if
					// that succeeds, the same data is sent a second time. The caller then sees the
					// second reply.
					if(log.getLogUpdate().equals("1")){
						Log.d("AAA", " StrategyInfo  update !!!!! ");
						CommonUtil.LogI("DataReport", " StrategyInfo  update !!!!! ");
						AppStrategyInfoList asilist = new AppStrategyService().getAppStrategyInfoList();
						if (asilist != null && asilist.getResultCode().equals("0")){
							log = reportErrorLogToServer(data);							
						}
					}
				}
			}
			if (log != null) {
				if (log.getResultCode().equals("0")) {
					Log.d("AAA", "  report log sucess !!!!!!!!!!!!!! ");
					CommonUtil.LogI("DataReport",
							" report log sucess !!!!!!!!!!!!!! ");
				}
			}
		}
		return log;
	}

	private ReportLogInfo reportErrorLogToServer(String data) {
		HashMap<String, String> params = new HashMap<String, String>();
		// These request fields are fixed for exception uploads; only logVersion, logSize,
		// fileName, logContent and md5Sum vary.
		params.put("msgVersion", "3");
		params.put("msgType", "9");
		params.put("msgId", "34");
		params.put("zipFlag", "3");
		if (Global.appStrategyList != null) {
			if (Global.appStrategyList.getLogVersion() != null) {
				params.put("logVersion",
						Global.appStrategyList.getLogVersion());
			}
		}
		// logSize was set by the getStringFromFile call that produced data, so that call must come
		// first.
		params.put("logSize", logSize);
		reportName = getErrorReportFilesName();
		params.put("fileName", reportName);
		params.put("logContent", data);
		// The checksum covers the ISO-8859-1 string of the gzipped bytes, the same text sent as
		// logContent.
		String md5Data = new MD5(data).compute();
		Log.d("CCC", "MD5:" + md5Data + "//data is:" + data);
		params.put("md5Sum", md5Data);
		ReportLogInfo log = Global.getPsLogService().reportException(params);
		if (log != null && log.getResultCode().equals("0")) {
			Log.d("CCC", " report exception log sucess !!!!!!!!!!!!!! ");
			CommonUtil.LogI("DataReport",
					" report exception log sucess !!!!!!!!!!!!!! ");
		} else {
			Log.d("CCC", " report exception log failed !!!!!!!!!!!!!! ");

			CommonUtil.LogI("DataReport",
					" report exception log failed !!!!!!!!!!!!!! ");
		}
		return log;
	}

	private String getErrorReportFilesName() {
		// For example, APP_KEY "abc", device id "42" and time "T" give "abc_42_T.log".
		String fileName = LogConstants.APP_KEY + "_" + Global.deviceId + "_"
				+ time + ".log";
		Log.d("BBB", "FileName is " + fileName);
		return fileName;
	}

	/**
	 * Reverses the ISO-8859-1 mapping used by getStringFromFile, where each char is one byte, then
	 * gunzips. The result is decoded with the platform default charset; null or empty input is
	 * returned as is.
	 */
	public String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(str
				.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toString();
	}

	// Reads the file, gzips it and returns the compressed bytes as ISO-8859-1 text.
	private String getStringFromFile(String filepath) {
		InputStream is = null;
		LogHelper loghelper = new LogHelper();
		String data = null;
		try {
			is = new FileInputStream(filepath);
			is = gzipConvert(is);
			// The size comes from LogHelper on the gzipped stream. Zero or less returns null,
			// leaves logSize unchanged, and still closes the stream in finally.
			int size = loghelper.getFileBufferSize(is);
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer);
				// ISO-8859-1 maps every byte 0 to 255 to one char, so the binary gzip data
				// survives inside a String.
				data = new String(buffer, "ISO-8859-1");
				logSize = String.valueOf(size);
			} else {
				return null;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * Reads the whole input as UTF-8 lines and writes each one followed by '\n', so line endings
	 * are normalised and a final newline is added. For example, "a\r\nb" is compressed as
	 * "a\nb\n". Closing the reader also closes the stream that was passed in.
	 */
	public static InputStream gzipConvert(InputStream in) throws IOException {
		InputStreamReader inr = new InputStreamReader(in, "UTF-8");
		BufferedReader br = new BufferedReader(inr);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStream zos = new GZIPOutputStream(baos);
		Writer zwr = new OutputStreamWriter(zos, "UTF-8");

		for (String readText = br.readLine(); readText != null; readText = br
				.readLine()) {
			zwr.write(readText);
			zwr.write('\n');
		}
		br.close();
		inr.close();
		// The writer must be closed before toByteArray so that the gzip trailer is flushed into
		// baos.
		zwr.close();
		zos.close();
		baos.close();
		return new ByteArrayInputStream(baos.toByteArray());
	}

	private void init() {
		File file = new File(Global.filePath);
		// If mkdirs cannot create the folder, later FileOutputStream calls throw, and the writers
		// catch that IOException.
		if (!file.exists()) {
			CommonUtil.LogI("DataReport", "creat log report path !!!!!!!!!!!!!! ");
			file.mkdirs();
		}
	}

	// Synchronized: records written from several threads at once share RTFlag and writefileFlag.
	@SuppressLint("WorldWriteableFiles")
	public synchronized void writeReprotLog(String log) {
		writefileFlag = true;
		// A null or empty record does nothing.
		if (log == null || log.equals("")) {
		} else {
			OutputStreamWriter out = null;
			FileOutputStream fout = null;
			String fileName = null;
			int fileindex = 0;
			LogHelper logHelper = new LogHelper();
			// Records are dropped, with only a log line, while reporting is off, no strategy list
			// is loaded, or the total switch is "0".
			if (Global.reportSwitch == false) {
				CommonUtil.LogI("DataReport", "reportSwitch is false");
			} else if (Global.appStrategyList == null) {
				CommonUtil.LogI("DataReport", "appStrategyList is null");
			} else if (Global.appStrategyList != null
					&& Global.appStrategyList.getTotalSwitch().equals("0")) {
				CommonUtil.LogI("DataReport", "appStrategyList is 0");
			} else {
				// This call also sets RTFlag, so it must come before the real-time check below.
				if (WriteLogControl(log) == false) {
					CommonUtil.LogI("DataReport", "this log can't write!!! ");
					return;
				}
				if (RTFlag) {
					CommonUtil.LogI("DataReport",
							" start realtime Report ...... ");
					if (NetFlag(log)) {
						CommonUtil.LogI("DataReport",
								"net is avliable to report log...... ");
						// Blocks until the upload thread finishes; success clears writefileFlag
						// and skips the file write below.
						RTreport(log);
					} else {
						CommonUtil.LogI("DataReport",
								"net is not avliable to report log...... ");
					}
				}
				if (writefileFlag) {
					try {
						fileindex = logHelper.getWriteFileIndex();
						// LogHelper picks the slot. At -1 the first file is deleted and rewritten
						// from the start; any other in-range index writes to that file name.
						if (fileindex == -1) {
							CommonUtil.deleteFile(Global.filePathList[0]);
							fileName = Global.fileNameList[0];
						} else {
							if (fileindex < Global.fileNameList.length
									&& fileindex > -1) {
								fileName = Global.fileNameList[fileindex];
							}
						}
						CommonUtil.LogI("DataReport", " write file name : "
								+ fileName);
						// Opened in append mode, so records build up one per line in the chosen
						// file.
						fout = new FileOutputStream(Global.filePath + "/"
								+ fileName, true);
						out = new OutputStreamWriter(new BufferedOutputStream(
								fout), "UTF-8");
						out.write(log);
						out.write('\n');
						out.flush();
					} catch (IOException IOE) {
						IOE.printStackTrace();
					} finally {
						try {
							out.close();
							fout.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Only after a token has been obtained; LogHelper then decides from the file
					// index whether to upload by size.
					if (Global.signonStatus) {
						if (NetFlag(log)) {
							CommonUtil.LogI("DataReport",
									"net is avliable to report log...... ");
							logHelper.reportBySize(fileindex);
						} else {		
							CommonUtil
									.LogI("DataReport",
											"net is not avliable to report log...... ");
						}
					}
				}
			}
		}
	}

	// Waits for the upload: writeReprotLog reads writefileFlag, which a successful upload clears,
	// right after this returns.
	private void RTreport(final String log) {
		Thread upload = new Thread() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					GZIPOutputStream gout = new GZIPOutputStream(out);
					gout.write(log.getBytes());
					gout.close();
					out.toString("ISO-8859-1");
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The record is sent AES-encrypted, and logSize is the length of that text in
				// ISO-8859-1 bytes.
				String logcontent = EncryptUtils.AESEncrypt(log);
				int logSize = 0;
				try {
					logSize = logcontent.getBytes("ISO-8859-1").length;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				ReportLogInfo log = null;
				HiCloudPsLogService hiCloudService = Global.getPsLogService();
				// Two attempts; a status of "0" clears writefileFlag for the waiting caller.
				for (int retry = 0; retry < 2; retry++) {
					CommonUtil.LogI("DataReport", " RTreport "
							+ "retry is : " + retry);
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("msgVersion", "5");
						params.put("msgType", "9");
						// WriteLogControl only allows real time when RTMSGID is set, but it is
						// checked again here because the field is shared.
						if(Global.RTMSGID != null){
							params.put("msgId", Global.RTMSGID);
						}
						params.put("zipFlag", "3");
						if (Global.appStrategyList != null) {
							if (Global.appStrategyList.getLogVersion() != null) {
								params.put("logVersion",
										Global.appStrategyList.getLogVersion());
							}
						}
						params.put("logSize", String.valueOf(logSize));
						params.put("logContent", logcontent);
						log = hiCloudService.reportTerminal(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (log != null && log.getStatus().equals("0")) {
						CommonUtil.LogI("DataReport", " rtReport success !!!! ");
						writefileFlag = false;
						break;
					}
				}
			}
		};
		upload.start();
		try {
			// If interrupted, this returns before the upload ends, and writefileFlag is likely
			// still true, so the record is also written to a file.
			upload.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records are '|'-separated and need at least three fields; the log id is the first two. For
	 * example, "app|click|x=1" gives "app|click". The first matching strategy decides: logControl
	 * "1" allows the record, and any other value or no match rejects it. Because split drops
	 * trailing empty strings, "a|b|" has only two fields and is rejected.
	 */
	public boolean WriteLogControl(String log) {
		boolean controlflag = false;
		String[] fields = log.split("\\|");
		// Reset on every call, so a real-time setting never carries over to the next record.
		RTFlag = false;
		if (fields.length > 2) {
			String logid = fields[0] + "|" + fields[1];

			if (Global.appStrategyList != null) {
				List<AppStrategyInfo> applist = Global.appStrategyList
						.getAppStrategyList();
				for (int j = 0; j < applist.size(); j++) {
					if (logid.equals(applist.get(j).getLogId())) {
						if (applist.get(j).getLogControl().equals("1")) {
							controlflag = true;
							if (applist.get(j).getRtFlag() != null) {
								if (applist.get(j).getRtFlag().equals("1")) {
									RTFlag = true;
									if (Global.RTMSGID == null) {
										RTFlag = false;
									}
								}
							}
							break;
						} else {
							controlflag = false;
							break;
						}
					}
				}
			} else {
				controlflag = false;
			}
		} else {
			controlflag = false;
		}
		return controlflag;
	}

	/**
	 * Walks the net policies with reportSwitch 1. netType 0 always allows; types 1 and 3 need
	 * Global.NETTYPE 1, and type 2 needs Global.NETTYPE 0. The first policy that allows stops the
	 * loop, and a missing list returns false.
	 */
	public boolean NetFlag(String log) {
		boolean reportFlag = false;
		int netType = 0;
		if (Global.appStrategyList != null) {
			List<NetPolicy> netPolicyList = Global.appStrategyList
					.getNetPolicyList();
			if (Global.appStrategyList.getNetPolicyList() != null) {
				for (int j = 0; j < netPolicyList.size(); j++) {
					if (netPolicyList.get(j).getReportSwitch() == 1) {
						netType = netPolicyList.get(j).getNetType();
						switch (netType) {
						case 0:
							reportFlag = true;
							break;
						case 1:
							if (Global.NETTYPE == 1) {
								reportFlag = true;
							}
							break;
						case 2:
							if (Global.NETTYPE == 0) {
								reportFlag = true;
							}
							break;
						case 3:
							if (Global.NETTYPE == 1) {
								reportFlag = true;
							}
							break;
						}
						if (reportFlag) {
							break;
						}
					}
				}
			}
		}
		return reportFlag;
	}

	/**
	 * Appends to errorfile.log under Global.filePath with the same switch and strategy checks as
	 * writeReprotLog. errorflag becomes true once both streams close without throwing.
	 */
	public synchronized boolean writeExceptionLog(String log) {
		boolean errorflag = false;
		OutputStreamWriter out = null;
		FileOutputStream fout = null;
		String errorFilePath = null;
		if (log == null || log.equals("")) {
			CommonUtil.LogI("DataReport", "write log is null or ‘’ ");
		} else {
			// For example, "yyyy-MM-dd HH:mm:ss" with the separators removed gives a 14-digit
			// yyyyMMddHHmmss value.
			String mTime = getNowTime();
			errorFilePath = Global.filePath + "/" + errorFileName;
			// Path and time are saved before the switch checks. The next startDataReportApp
			// therefore uploads this file whenever it exists, even if this call wrote nothing.
			// Without a context there is nowhere to save them, and the log is only written.
			if (mySP != null) {
				SharedPreferences.Editor editor = mySP.edit();
				editor.putString("filePath", errorFilePath);
				editor.putString("time", mTime);
				editor.commit();
			}
			if (Global.reportSwitch == false) {
			} else if (Global.appStrategyList == null) {
			} else if (Global.appStrategyList != null
					&& Global.appStrategyList.getTotalSwitch().equals("0")) {
			} else {
				if (WriteLogControl(log) == false) {
					CommonUtil.LogI("DataReport", "this log can't write!!! ");
					return errorflag;
				}
				Log.d("CCC", "write exception file name : " + errorFileName);
				CommonUtil.LogI("DataReport", "write file name : " + errorFileName);
				try {
					fout = new FileOutputStream(Global.filePath + "/"
							+ errorFileName, true);
					out = new OutputStreamWriter(new BufferedOutputStream(fout),
							"UTF-8");
					out.write(log);
					out.write('\n');
					out.flush();
				} catch (IOException IOE) {
					IOE.printStackTrace();
				} finally {
					try {
						out.close();
						fout.close();
						errorflag = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return errorflag;
	}

	/**
	 * Uses the device's default time zone; if formatting throws, it returns an empty string.
	 */
	private String getNowTime() {
		String nowtime = "";
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			nowtime = sDateFormat.format(new Date()).replace("-", "")
					.replace(" ", "").replace(":", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowtime;
	}

}
