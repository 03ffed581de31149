package com.zalmevik.log.report.util;

import java.security.MessageDigest;

/**
 * MD5 of a string of bytes (one char a byte, ISO-8859-1), as 32 hex digits.
 */
public class MD5 {
	private final String data;

	public MD5(String data) {
		this.data = data;
	}

	public String compute() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("ISO-8859-1"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
