package com.jaltelio.QDReader.util;

import javax.crypto.Cipher;

/**
 * Decrypts bytes sent encrypted by the book server: Triple-DES (CBC, PKCS5 padding), the key's
 * UTF-8 bytes filling the 24-byte key (repeated when shorter), the IV its first 8 bytes; the same
 * scheme QdInfoEncryptor encrypts with.
 */
public final class ByteDecoder {

	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return QdInfoEncryptor.cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
	}
}
