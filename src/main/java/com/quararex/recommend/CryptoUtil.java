package com.quararex.recommend;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request values the recommend server expects encrypted (AES with the MD5 of the key),
 * and Base64 for putting them in a url.
 */
final class CryptoUtil {

	private CryptoUtil() {
	}

	static byte[] encrypt(byte[] key, byte[] data) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest(key);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
