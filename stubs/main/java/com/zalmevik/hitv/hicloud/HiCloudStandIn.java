/*
 * Stand-in for the HiCloud cloud behind the SDK (the maker's sign-on and log service), kept in the
 * process: it issues app codes and tokens (with an expiry) and checks them, keeps every report it
 * is sent (reports(), one line printed per report and appended to a file) and serves the report
 * strategy from a data file.
 * Settings (system properties): hicloud.strategy (data file, default stubs/hicloud-strategy.properties),
 * hicloud.signon.fail=true (every sign-on and refresh is refused), hicloud.reports.file (where the
 * reports are appended, default target/hicloud-reports.log).
 */
package com.zalmevik.hitv.hicloud;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class HiCloudStandIn {
	public static final String ERROR_REFUSED = "10001";
	public static final String TOKEN_IS_NULL = "10030";
	public static final String TOKEN_OVERDUE = "10031";

	private static final Map<String, Long> tokens = new HashMap<String, Long>();
	private static final Set<String> appCodes = new HashSet<String>();
	private static final List<String> reports = new ArrayList<String>();
	private static int subscribers = 0;

	/** The data file, read at each call so that an edit takes effect at once. */
	public static Properties data() {
		Properties p = new Properties();
		String file = System.getProperty("hicloud.strategy", "stubs/hicloud-strategy.properties");
		try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			p.load(r);
		} catch (IOException e) {
			System.out.println("HiCloud stand-in: no data file " + file);
		}
		return p;
	}

	public static boolean signonFails() {
		return Boolean.getBoolean("hicloud.signon.fail");
	}

	public static ErrorInfo refused(String what) {
		return new ErrorInfo(ERROR_REFUSED, what + " refused");
	}

	public static synchronized String newAppCode() {
		String code = UUID.randomUUID().toString();
		appCodes.add(code);
		return code;
	}

	/** An app code serves one sign-on. */
	public static synchronized boolean takeAppCode(String code) {
		return appCodes.remove(code);
	}

	public static synchronized SignonReplyInfo issueToken() {
		int expire = Integer.parseInt(data().getProperty("tokenExpireTime", "3600").trim());
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, System.currentTimeMillis() + expire * 1000L);
		subscribers++;
		return new SignonReplyInfo(0, 0, subscribers, token, expire, null);
	}

	/** Null when the token is good, else the error code. */
	public static synchronized String checkToken(String token) {
		if (token == null || token.isEmpty()) {
			return TOKEN_IS_NULL;
		}
		Long expiry = tokens.get(token);
		return (expiry == null || expiry < System.currentTimeMillis()) ? TOKEN_OVERDUE : null;
	}

	public static synchronized boolean revoke(String token) {
		return tokens.remove(token) != null;
	}

	public static void keep(String msgId, String record) {
		String line = msgId + " " + record;
		synchronized (reports) {
			reports.add(line);
		}
		System.out.println("HiCloud stand-in: report msgId " + (line.length() > 160 ? line.substring(0, 160) + "..." : line));
		try (FileWriter w = new FileWriter(System.getProperty("hicloud.reports.file", "target/hicloud-reports.log"), true)) {
			w.write(line + "\n");
		} catch (IOException e) {
			// a run without that folder still has reports()
		}
	}

	/** Every record received so far, as "msgId record". */
	public static List<String> reports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}
}
