package com.quararex.location.log;

/**
 * Base64 encoder state: Base64.encode sizes output, then process fills it.
 */
final class Base64Encoder {

	private static final byte[] ENCODE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.getBytes();

	/** 76 output chars per line (57 input bytes). */
	private static final int LINE_GROUPS = 19;

	public byte[] output;
	public int outputLength;
	public boolean doPadding = true;
	public boolean breakLines = false;
	public boolean crlf = false;

	private int count;

	Base64Encoder() {
		count = breakLines ? LINE_GROUPS : -1;
	}

	/**
	 * Encodes the first length bytes of input into output, from outputLength on.
	 */
	public boolean process(byte[] input, int length) {
		int p = 0;
		int op = outputLength;
		byte[] out = output;
		count = breakLines ? LINE_GROUPS : -1;

		while (p + 3 <= length) {
			int v = ((input[p] & 0xff) << 16) | ((input[p + 1] & 0xff) << 8) | (input[p + 2] & 0xff);
			p += 3;
			out[op++] = ENCODE[(v >> 18) & 0x3f];
			out[op++] = ENCODE[(v >> 12) & 0x3f];
			out[op++] = ENCODE[(v >> 6) & 0x3f];
			out[op++] = ENCODE[v & 0x3f];
			if (--count == 0) {
				if (crlf) {
					out[op++] = '\r';
				}
				out[op++] = '\n';
				count = LINE_GROUPS;
			}
		}

		int rest = length - p;
		if (rest == 1) {
			int v = (input[p] & 0xff) << 4;
			out[op++] = ENCODE[(v >> 6) & 0x3f];
			out[op++] = ENCODE[v & 0x3f];
			if (doPadding) {
				out[op++] = '=';
				out[op++] = '=';
			}
		} else if (rest == 2) {
			int v = ((input[p] & 0xff) << 10) | ((input[p + 1] & 0xff) << 2);
			out[op++] = ENCODE[(v >> 12) & 0x3f];
			out[op++] = ENCODE[(v >> 6) & 0x3f];
			out[op++] = ENCODE[v & 0x3f];
			if (doPadding) {
				out[op++] = '=';
			}
		}
		// the last (partial) line also ends with a line break
		if (breakLines && length > 0 && (count != LINE_GROUPS || rest > 0)) {
			if (crlf) {
				out[op++] = '\r';
			}
			out[op++] = '\n';
		}
		outputLength = op;
		return true;
	}
}
