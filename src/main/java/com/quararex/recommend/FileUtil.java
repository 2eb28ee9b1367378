package com.quararex.recommend;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public final class FileUtil {
	/**
	 * 删除文件，删除出现异常时改为在虚拟机退出时删除
	 * 
	 * @param path
	 *            文件路径
	 */
	public static void delete(String path) {
		File file = new File(path);
		try {
			file.delete();
		} catch (Exception e) {
			try {
				file.deleteOnExit();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param pathname
	 *            文件路径
	 * @return true存在，false不存在
	 */
	public static boolean exists(String pathname) {
		if (pathname == null) {
			return false;
		}
		File file = new File(pathname);
		return file.exists();
	}

	/**
	 * 返回文件大小
	 * 
	 * @param pathname
	 *            文件路径
	 * @return 文件大小(byte)
	 */
	/**
	 * The file's modification time, 0 when it does not exist.
	 */
	public static long lastModified(String pathname) {
		if (pathname == null) {
			return 0L;
		}
		File file = new File(pathname);
		return file.exists() ? file.lastModified() : 0L;
	}

	public static long fileSize(String pathname) {
		long length = 0;
		if (exists(pathname)) {
			try {
				FileInputStream fis = new FileInputStream(pathname);
				try {
					length = fis.available();
				} finally {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return length;
	}

	/**
	 * 创建内部数据储存文件夹中的文件
	 * 
	 * @param context
	 *            context
	 * @param fileName
	 *            文件名
	 * @return 文件 or null
	 */
	private static File getInternalFile(Context context, String fileName) {
		try {
			// Append mode makes a missing file and leaves an existing one's content for the caller.
			FileOutputStream fos = context.openFileOutput(fileName,
					Context.MODE_APPEND);
			if (fos == null) {
				return null;
			}
			try {
				fos.close();
			} catch (IOException e) {
			}
			return context.getFileStreamPath(fileName);
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	/**
	 * 创建指定名称和目录的文件
	 * 
	 * @param path
	 *            路径
	 * @param fileName
	 *            文件名
	 * @return 文件 or null
	 */
	private static File createFile(String path, String fileName) {
		String file = path + "/" + fileName;
		File f = new File(file);
		try {
			if (!f.exists()) {
				
					f.getParentFile().mkdirs();
					if (!f.createNewFile())
						return null;
				
			}
		} catch (IOException e) {
			return null;
		}

		return f;
	}

	/**
	 * 打开文件输出流，首先尝试在指定路径创建文件；若失败，则改用应用内部
	 * files目录下的同名文件
	 * 
	 * @param context
	 *            context
	 * @param path
	 *            文件路径
	 * @param fileName
	 *            文件名
	 * @param append
	 *            if true 接着写文件 else 覆盖文件
	 * @param sdcard
	 *            用于返回所打开文件的绝对路径
	 * @return 文件输出流 or null
	 */

	public static FileOutputStream openOutputStream(Context context,
			String path, String fileName, boolean append, StringBuffer sdcard) {
		File file = createFile(path, fileName);
		FileOutputStream fos = null;
		if (file != null) {
			try {
				if (append) {
					fos = new FileOutputStream(file, true);
				} else {
					fos = new FileOutputStream(file);
				}
				sdcard.append(file.getAbsolutePath());
				return fos;
			} catch (FileNotFoundException e) {
			}
		}
		file = getInternalFile(context, fileName);
		if (file == null) {
			return null;
		}

		try {
			if (append) {
				fos = context.openFileOutput(fileName,
						Context.MODE_APPEND);
			} else {
				fos = context.openFileOutput(fileName,
						Context.MODE_PRIVATE);
			}
			sdcard.append(file.getAbsolutePath());
		} catch (FileNotFoundException e) {
		}
		return fos;
	}

	/**格式化文件大小，转化为KB或MB
	 * 
	 * @param size
	 *            文件的大小
	 * @return 格式好的文件的大小
	 */
	public static String formatSize(long size) {
		double dSize = size / 1024.0;
		String result = "";
		if (dSize < 1024) {
			DecimalFormat df = new DecimalFormat("####");
			result = df.format(dSize) + "KB";
		} else {
			DecimalFormat df = new DecimalFormat("####.0");
			double mSize = dSize / 1024.0;
			result = df.format(mSize) + "MB";
		}
		return result;
	}
}
