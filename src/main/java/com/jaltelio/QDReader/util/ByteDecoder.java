package com.jaltelio.QDReader.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Decrypts bytes sent encrypted by the book server: Triple-DES (CBC, PKCS5 padding), the key's
 * UTF-8 bytes filling the 24-byte key (repeated when shorter), the IV its first 8 bytes; the same
 * scheme QdInfoEncryptor encrypts with.
 */
public final class ByteDecoder {

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] desKey = new byte[24];
		for (int i = 0; i < desKey.length; i++) {
			desKey[i] = keyBytes[i % keyBytes.length];
		}
		byte[] iv = new byte[8];
		System.arraycopy(desKey, 0, iv, 0, 8);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESedeKeySpec(desKey)),
				new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
