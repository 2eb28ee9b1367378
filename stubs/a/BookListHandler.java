// Stand-in for the outside VIP chapter decryptor (an obfuscated library the reader ships as package "a").
// It undoes what the book server replacement does to VIP text: Triple-DES (CBC, PKCS5 padding) keyed
// with the UTF-8 bytes of "bookId|chapterId|userId" repeated to 24 bytes, the IV being the key's first
// 8 bytes. Bytes that don't decrypt give null, which the reader reports as a damaged book.
package a;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class BookListHandler {
	private BookListHandler() {
	}

	public static byte[] decryptChapter(int bookId, int chapterId, byte[] content, long userId, String secretKey) {
		if (content == null || content.length == 0) {
			return null;
		}
		try {
			byte[] keyText = (bookId + "|" + chapterId + "|" + userId).getBytes(StandardCharsets.UTF_8);
			byte[] key = new byte[24];
			for (int i = 0; i < key.length; i++) {
				key[i] = keyText[i % keyText.length];
			}
			byte[] iv = new byte[8];
			System.arraycopy(key, 0, iv, 0, 8);
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)), new IvParameterSpec(iv));
			return cipher.doFinal(content);
		} catch (Exception e) {
			return null;
		}
	}
}
