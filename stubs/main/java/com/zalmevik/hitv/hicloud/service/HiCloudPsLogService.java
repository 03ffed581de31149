/*
 * Stand-in for the HiCloud SDK (the maker's sign-on and log service): the log service. It checks
 * the token, serves the report strategy from the stand-in's data file and hands each record it is
 * sent to HiCloudStandIn.keep: a gzip upload (with md5Sum) line by line, a real-time record after
 * decrypting it (AES, key = MD5 of the app secret).
 */
package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.HiCloudStandIn;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.AppStrategyInfoList;
import com.zalmevik.hitv.hicloud.bean.pslog.MsgInfo;
import com.zalmevik.hitv.hicloud.bean.pslog.NetPolicy;
import com.zalmevik.hitv.hicloud.bean.pslog.ReportLogInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HiCloudPsLogService {
	private final HiSDKInfo sdkInfo;

	public HiCloudPsLogService(HiSDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	public AppStrategyInfoList getAppStrategyInfoList(HashMap<String, String> params) {
		AppStrategyInfoList list = new AppStrategyInfoList();
		Properties data = HiCloudStandIn.data();
		String error = HiCloudStandIn.checkToken(sdkInfo.getToken());
		if (error == null && data.getProperty("totalSwitch") == null) {
			error = HiCloudStandIn.ERROR_REFUSED;
		}
		if (error != null) {
			list.setStatus("1");
			list.setResultCode("1");
			list.setErrorInfo(new ErrorInfo(error, "no strategy"));
			return list;
		}
		list.setStatus("0");
		list.setResultCode("0");
		list.setLogVersion(data.getProperty("logVersion"));
		list.setTotalSwitch(data.getProperty("totalSwitch"));
		list.setFileSize(data.getProperty("fileSize"));
		list.setDuration(data.getProperty("duration"));
		List<String> keys = new ArrayList<String>(data.stringPropertyNames());
		Collections.sort(keys);
		for (String key : keys) {
			String value = data.getProperty(key).trim();
			if (key.startsWith("log.")) {
				String[] v = value.split(",");
				list.getAppStrategyList().add(new AppStrategyInfo(key.substring(4), v[0].trim(), v.length > 1 ? v[1].trim() : null));
			} else if (key.startsWith("netType.")) {
				list.getNetPolicyList().add(new NetPolicy(Integer.parseInt(key.substring(8)), Integer.parseInt(value)));
			} else if (key.startsWith("msgId.")) {
				list.getMsgInfoList().add(new MsgInfo(Integer.parseInt(key.substring(6)), Integer.parseInt(value)));
			}
		}
		return list;
	}

	public ReportLogInfo reportTerminal(HashMap<String, String> params) {
		return receive(params);
	}

	public ReportLogInfo reportException(HashMap<String, String> params) {
		return receive(params);
	}

	private ReportLogInfo receive(Map<String, String> params) {
		ReportLogInfo info = new ReportLogInfo();
		Properties data = HiCloudStandIn.data();
		String error = HiCloudStandIn.checkToken(sdkInfo.getToken());
		List<String> records = null;
		if (error == null) {
			try {
				records = decode(params, data.getProperty("appSecret", ""));
			} catch (Exception e) {
				error = HiCloudStandIn.ERROR_REFUSED;
			}
		}
		if (error != null) {
			info.setStatus("1");
			info.setResultCode("1");
			info.setErrorInfo(new ErrorInfo(error, "report refused"));
			return info;
		}
		for (String record : records) {
			HiCloudStandIn.keep(params.get("msgId"), record);
		}
		info.setStatus("0");
		info.setResultCode("0");
		String version = data.getProperty("logVersion");
		info.setLogUpdate(version != null && !version.equals(params.get("logVersion")) ? "1" : "0");
		return info;
	}

	private static List<String> decode(Map<String, String> params, String appSecret) throws Exception {
		String content = params.get("logContent");
		List<String> records = new ArrayList<String>();
		if (params.get("md5Sum") != null) {
			byte[] bytes = content.getBytes("ISO-8859-1");
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
			if (!md5.equalsIgnoreCase(params.get("md5Sum"))) {
				throw new IllegalArgumentException("md5Sum does not match");
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(bytes)), "UTF-8"));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				records.add(line);
			}
		} else {
			byte[] key = MessageDigest.getInstance("MD5").digest(appSecret.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			records.add(new String(cipher.doFinal(Base64.getDecoder().decode(content)), "UTF-8"));
		}
		return records;
	}
}
