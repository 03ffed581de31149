package com.zalmevik.log.report.log;

import android.util.Base64;

import com.zalmevik.log.report.common.LogConstants;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a real-time record: AES (key = MD5 of the app secret), Base64.
 */
public class EncryptUtils {

	/** "" when the record can't be encrypted. */
	public static String AESEncrypt(String content) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(
					LogConstants.APP_SECRET.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
