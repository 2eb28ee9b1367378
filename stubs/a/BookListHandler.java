// Stand-in for the outside VIP chapter decryptor (an obfuscated library the reader ships as package "a").
// It undoes what the book server replacement does to VIP text: Triple-DES (CBC, PKCS5 padding) keyed
// with the UTF-8 bytes of "bookId|chapterId|userId" repeated to 24 bytes, the IV being the key's first
// 8 bytes (the scheme of the app's own ByteDecoder). Bytes that don't decrypt give null, which the
// reader reports as a damaged book.
package a;

import com.jaltelio.QDReader.util.ByteDecoder;

public final class BookListHandler {
	private BookListHandler() {
	}

	public static byte[] decryptChapter(int bookId, int chapterId, byte[] content, long userId, String secretKey) {
		if (content == null || content.length == 0) {
			return null;
		}
		try {
			return ByteDecoder.decrypt(content, bookId + "|" + chapterId + "|" + userId);
		} catch (Exception e) {
			return null;
		}
	}
}
