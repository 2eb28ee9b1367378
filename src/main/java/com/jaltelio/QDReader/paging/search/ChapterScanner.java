/*
 * Scans a plain-text book for chapter heading lines and passes them to ReaderDataAccess. scan
 * detects the encoding once, reads the file in 2048-byte blocks, splits each block at line feeds
 * for that encoding, and tests every line of at most 100 bytes against a fixed heading pattern.
 * Each match becomes a DownloadProgress holding the trimmed line, the scanner's status and the
 * line's byte offset; every third match is reported to the listener, and the list is saved through
 * saveTxtChapters once reading ends.
 */
package com.jaltelio.QDReader.paging.search;

import com.jaltelio.QDReader.DataAccess.ReaderDataAccess;
import com.jaltelio.QDReader.model.DownloadProgress;
import com.jaltelio.QDReader.support.BookListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChapterScanner {

	ReaderDataAccess dataAccess;
	ChapterListener listener;
	ArrayList results = new ArrayList();
	private int status;
	private File file = null;
	/**
	 * Null until the first scan fills it from BookListAdapter.detect.
	 */
	private String encoding = null;
	private MappedByteBuffer buffer = null;
	private int offset = 0;

	public ChapterScanner(String path, int status,
			ReaderDataAccess dataAccess,
			ChapterListener listener) {
		this.file = new File(path);
		this.status = status;
		this.dataAccess = dataAccess;
		this.listener = listener;
	}

	// Index of the next line feed at or after start for the file's encoding,
	// or -1 if there is none.
	private int findNewline(byte[] bytes, int start) {
		int i = -1;
		// In UTF-16LE a line feed is the byte pair 10, 0; in UTF-16BE it is 0, 10.
		if (this.encoding.equals("UTF-16LE")) {
			while (start < bytes.length) {
				if (start < -1 + bytes.length
						&& bytes[start] == 10
						&& bytes[(start + 1)] == 0) {
					i = start;
					break;
				}
				++start;
			}
		} else if (this.encoding.equals("UTF-16BE")) {
			while (start < bytes.length) {
				if (start < -1 + bytes.length
						&& bytes[start] == 0
						&& bytes[(start + 1)] == 10) {
					i = start;
					break;
				}
				++start;
			}
		} else {
			while (start < bytes.length) {
				if (start < -1 + bytes.length
						&& bytes[start] == 10) {
					i = start;
					break;
				}
				++start;
			}
		}
		return i;
	}

	public final void scan() {
		if (this.encoding == null)
			this.encoding = BookListAdapter.detect(this.file);
		Pattern chapterPatt = Pattern
				.compile("[\u7B2C][\\s]?[\\d\u3007\u96F6\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D\u5341\u767E\u5343\u4E07\uFF10\uFF11\uFF12\uFF13\uFF14\uFF15\uFF16\uFF17\uFF18\uFF19]{1,10}[\\s]?[\u7AE0\u8282\u5377\u56DE\u7BC7\u8BDD]");
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(this.file);
			DownloadProgress progress;
			byte[] bytes = new byte[2048];
			// The bytes available at open time serve as the file size for the percentage.
			int totalSize = fileInputStream.available();
			int k = 0;
			int n;
			while ((n = fileInputStream.read(bytes)) != -1) {
				// Bytes past the end of this read are cleared so they are not taken as text.
				Arrays.fill(bytes, n, bytes.length, (byte) 0);
				int j = 0;
				while (j < bytes.length) {
					int nNewlineIndex = findNewline(bytes, j);
					// Without a line feed, the rest of the block is taken as one line.
					if (nNewlineIndex < 0)
						nNewlineIndex = bytes.length;
					// Only short lines are considered as chapter titles
					if (nNewlineIndex >= 0 && nNewlineIndex - j <= 100) {
						byte[] data = new byte[nNewlineIndex - j];
						System.arraycopy(bytes, j, data, 0,
								nNewlineIndex - j);
						try {
							String strLine = new String(data, this.encoding);
							Matcher chapterMatcher = chapterPatt
									.matcher(strLine);
							if (chapterMatcher.find()) {
								progress = new DownloadProgress();
								progress.status = this.status;
								progress.fileName = strLine.trim();
								// The offset is the index in the block plus the bytes of earlier
								// blocks: index 300 in the third block gives 300 + 4096 = 4396.
								progress.totalBytes = (j + k);
								this.results.add(progress);
								if (this.listener != null
										&& this.results.size() % 3 == 0) {
									// 100L keeps the product in long so large files do not
									// overflow; offset 4396 of 10000 bytes gives 43.
									int percent = (int) (100L * progress.totalBytes
											/ totalSize);
									this.listener.onProgress(strLine, percent);
								}
							}
						} catch (UnsupportedEncodingException exception) {
							exception.printStackTrace();
						}
						// Steps past the whole line feed, two bytes in UTF-16.
						if ((this.encoding.equals("UTF-16LE"))
								|| (this.encoding.equals("UTF-16BE"))) {
							j = nNewlineIndex + 2;
						} else {
							j = nNewlineIndex + 1;
						}
					} else {
						// Jumps to the line feed itself; the next pass sees a zero-length line
						// there and steps past it.
						j = nNewlineIndex;
					}
				}
				k += 2048;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			BookListAdapter.closeQuietly(fileInputStream);
		}
		// Runs even after an exception, saving whatever headings were found before it.
		this.dataAccess.saveTxtChapters(this.results, this.status);
	}
}
