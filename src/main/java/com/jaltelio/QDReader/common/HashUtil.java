package com.jaltelio.QDReader.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and encodings for request parameters.
 */
public final class HashUtil {

	/**
	 * Lower-case hex digest of the UTF-8 text with the named algorithm (MD5, SHA-1...).
	 */
	public static String hash(String text, String algorithm) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		byte[] bytes;
		try {
			bytes = digest.digest(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = digest.digest(text.getBytes());
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}

	/**
	 * URL- and file-name-safe Base64 of the bytes ('-' and '_' for '+' and '/'), without line
	 * breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
