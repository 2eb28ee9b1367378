// Stand-in for the outside VIP chapter decryptor (an obfuscated library the reader ships as package "a").
// The book server replacement sends VIP chapter text as plain UTF-8 bytes, so the stored bytes are the text;
// an empty chapter gives null, which the reader reports as a damaged book.
package a;

public final class BookListHandler {
	private BookListHandler() {
	}

	public static byte[] decryptChapter(int bookId, int chapterId, byte[] content, long userId, String secretKey) {
		if (content == null || content.length == 0) {
			return null;
		}
		return content;
	}
}
