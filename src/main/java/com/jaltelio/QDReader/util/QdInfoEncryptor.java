package com.jaltelio.QDReader.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encodes the QDInfo request header: Triple-DES (CBC, PKCS5 padding) of the UTF-8 text under the
 * given key, Base64 without line breaks. The key's UTF-8 bytes fill the 24-byte DESede key,
 * repeated when shorter; the IV is the key's first 8 bytes.
 */
public final class QdInfoEncryptor {

	public static String encrypt(String text, String key) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/** The Triple-DES cipher under the key, as above, for encrypting or (ByteDecoder) decrypting. */
	static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] desKey = new byte[24];
		for (int i = 0; i < desKey.length; i++) {
			desKey[i] = keyBytes[i % keyBytes.length];
		}
		byte[] iv = new byte[8];
		System.arraycopy(desKey, 0, iv, 0, 8);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(desKey)), new IvParameterSpec(iv));
		return cipher;
	}
}
