/*
 * Checked exception that carries only a message.
 */
package pinyin.format.error;

public final class BadPinyinFormatException extends Exception {

	public BadPinyinFormatException(String message) {
		super(message);
	}

}
