/*
 * Static file helpers for guessing a text file's charset, reading and writing whole text files,
 * copying app assets and files to disk, and taking a file name from a slash-separated path. Each
 * method catches its own IOException and prints the stack trace. Failure shows only through the
 * return value: false, null, partial text or the default charset. The copy methods return nothing,
 * so their failures are not reported to the caller. Streams are closed through closeQuietly in
 * finally blocks, and both copy methods call ensureExists first so that missing parent directories
 * exist before the output stream opens.
 */
package com.jaltelio.QDReader.support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import text.charset.CharsetDetector;

public final class BookListAdapter {
	public static String detect(File file) {
		String encoding = "utf-8";
		FileInputStream in = null;

		try {
			in = new FileInputStream(file);

			CharsetDetector d = new CharsetDetector();
			String[] encodings = d.detect(in);
			// Any candidate whose name starts with "GB" wins and is reported as GBK, wherever it
			// sits in the list; otherwise the first candidate is used. For example, {"UTF-8",
			// "GB2312"} gives "GBK" and {"UTF-8"} gives "UTF-8".
			if (encodings.length > 0) {

				for (int i = 0; i < encodings.length; i++) {
					if (encodings[i].startsWith("GB")) {
						encoding = "GBK";
						return encoding;
					}
				}
				encoding = encodings[0];
				// A windows-1252 result is read as UTF-16LE
				if (encoding.equalsIgnoreCase("windows-1252")) {
					encoding = "UTF-16LE";
				}
				return encoding;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}

		// Reached when the detector returns no candidates or the file can't be opened or read, so
		// the caller gets "utf-8".
		return encoding;
	}

	public static boolean writeString(File file, String content) {
		boolean result = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// getBytes() uses the platform default charset, not the one detect returns; result
			// becomes true only after close succeeds.
			out.write(content.getBytes());
			out.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
		return result;
	}

	public static String readFile(File file) {
		BufferedReader reader = null;
		String line = "";
		String oldtext = "";
		try {
			reader = new BufferedReader(new FileReader(file));
			StringBuffer result = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				result.append(line + "\n");
				// A snapshot is taken after each line, so an IOException partway through returns
				// the lines read so far; every line, including the last, ends with "\n".
				oldtext = result.toString();
			}
		} catch (IOException e) {
			return oldtext;
		} finally {
			closeQuietly(reader);
		}
		return oldtext;

	}

	public static String getFileName(String path) {
		// With no '/', lastIndexOf gives -1 and the whole string is kept. For example,
		// "img/a/b.png?v=2" becomes "b.png?v=2" and then "b.png".
		String icon = path.substring(path.lastIndexOf("/") + 1);
		int index = icon.indexOf("?");
		if (index >= 0) {
			icon = icon.substring(0, icon.indexOf("?"));
		}
		return icon;
	}

	public static byte[] readAsset(Context context, String name) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] tempbytes = null;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(name);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
			}
			outStream.flush();
			// Stays null when the asset can't be opened or read, which is how callers see failure.
			tempbytes = outStream.toByteArray();
			is.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}
		return tempbytes;
	}

	public static void copyAsset(Context content, String filename, File file) {

		int bytesum = 0;
		InputStream inStream = null;
		try {
			// The asset is opened before the existence check, so a missing asset fails even when
			// the target already exists.
			inStream = content.getResources().getAssets().open(filename);
			// An existing target is never overwritten, even if its content differs from the asset.
			if (file.exists()) {
				System.out.println("文件" + file.getAbsolutePath() + "已经存在，跳过该文件！");
			} else {
				ensureExists(file, true);
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					int byteread = 0; // 读取的字节数
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						out.write(buffer, 0, byteread);
					}
					inStream.close();
					out.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
					closeQuietly(out);
					// A read or write error deletes the partly written target, so a later call
					// copies again instead of skipping it as already present.
					file.delete();
				} finally {
					closeQuietly(out);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void copyFile(File sourceFile, File toFile) {
		// Unlike copyAsset, an existing target is deleted and rewritten.
		if (toFile.exists()) {
			toFile.delete();
		} else {
			ensureExists(toFile, true);
		}

		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(toFile);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}

	}

	/**
	 * Accepts null so callers can pass a stream that never opened; a failing close is printed, not
	 * thrown.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Creates the missing parent directories, then the file itself (or directory when isFile is false).
	private static void ensureExists(File file, boolean isFile) {
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				// The recursion climbs to the first existing ancestor and creates each missing
				// directory on the way back down.
				ensureExists(file.getParentFile(), false);
			}
			if (isFile) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.mkdirs();
			}
		}
	}
}
