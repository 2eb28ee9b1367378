package com.quararex.location.log;

/**
 * Base64 decoder state: decodes into a buffer sized by the caller. Line breaks and other white
 * space are skipped; padding may be left out.
 */
final class Base64Decoder {

	private static final int[] DECODE = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			DECODE[i] = -1;
		}
		byte[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
		for (int i = 0; i < alphabet.length; i++) {
			DECODE[alphabet[i]] = i;
		}
	}

	public byte[] output;
	public int outputLength;

	Base64Decoder(byte[] output) {
		this.output = output;
	}

	/**
	 * Decodes the first length bytes of input. Returns false on a character outside the
	 * alphabet or on a dangling single character.
	 */
	public boolean process(byte[] input, int length) {
		int value = 0;
		int bits = 0;
		int chars = 0;
		int op = outputLength;
		for (int i = 0; i < length; i++) {
			int c = input[i] & 0xff;
			if (c == '=') {
				break;
			}
			if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
				continue;
			}
			int d = DECODE[c];
			if (d < 0) {
				return false;
			}
			value = (value << 6) | d;
			bits += 6;
			chars++;
			if (bits >= 8) {
				bits -= 8;
				if (op >= output.length) {
					return false;
				}
				output[op++] = (byte) ((value >> bits) & 0xff);
			}
		}
		if (chars % 4 == 1) {
			return false;
		}
		outputLength = op;
		return true;
	}
}
