/*
 * Loads images for ImageViews in three tiers: an in-memory map of soft references keyed by a
 * hashed file name, a file in the cache folder, and a BitmapLoadTask download. The static cache
 * and pending collections are shared with BitmapLoadTask. loadImage adds a name to pending before
 * starting a task, and the task removes it in onPostExecute, so repeated calls for one URL don't
 * start a second download while one is outstanding. Every decode goes through decodeStream.
 */
package com.quararex.recommend;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ImageLoader {

	/**
	 * Values are SoftReferences, so the garbage collector may clear a bitmap under memory
	 * pressure, and readers must null-check get().
	 */
	static ConcurrentMap cache = new ConcurrentHashMap();
	/**
	 * Names of files whose download is in flight; a plain ArrayList.
	 */
	static List pending = new ArrayList();	

	/**
	 * Returns null on a malformed URL, an I/O failure or undecodable data.
	 */
	static Bitmap decodeUrl(String url) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = new URL(url).openStream();
			bitmap = decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 从网络加载图像并存放入SD卡中指定目录
	 * 
	 * @param url
	 *            图片URL
	 * @param dir
	 *            存放图片的目录
	 * @param fileName
	 *            图片文件名
	 * @return Bitmap
	 */
	static Bitmap downloadAndDecode(String url, String dir, String fileName) {
		HttpURLConnection conn = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		FileInputStream fis = null;
		
		try {
			// 打开URL流并保存到SD卡指定目录
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A stalled server then fails with an IOException after 30 seconds instead of blocking
			// the task forever.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			in = new BufferedInputStream(conn.getInputStream());
			out = new BufferedOutputStream(new FileOutputStream(new File(dir, fileName)));

			byte[] b = new byte[1024];
			int count;
			while ((count = in.read(b)) > 0) {
				out.write(b, 0, count);
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partial file so a later loadImage call does not decode a truncated image
			// from the cache folder.
			new File(dir, fileName).delete();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//从本地获取该图像
		Bitmap bmMap = null;
		try {
			fis = new FileInputStream(new File(dir, fileName));
			bmMap = decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			};
		}
		return bmMap;
	}
	
	/**
	 * 加载SD卡缓存图片，已缓存时直接显示，否则在后台下载
	 * @param context
	 *            context
	 * @param view
	 *            显示图片的控件
	 * @param url
	 *            图片URL
	 * @param cacheFolder
	 *            缓存目录
	 * @return 总是返回null
	 */
	public static Bitmap loadImage(Context context, ImageView view, String url, String cacheFolder)
	{
		IconViewRef finishedView = new IconViewRef(view);
		ItemClickListener listener = new IconLoadedListener(view, finishedView);
		Bitmap bitmap = null;
		// The same name serves as the memory key, the file name and the pending entry.
		String fileName = UrlHasher.hash(url) + ".png";
		if (cache.containsKey(fileName)) {
			SoftReference reference = (SoftReference) cache.get(fileName);
			// The reference may already be cleared, which leaves bitmap null and falls through to
			// the file.
			bitmap = (Bitmap) reference.get();
		}
		if (bitmap == null) {
			File dir = new File(cacheFolder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			if (file.exists()) {
				bitmap = decodeFile(cacheFolder, fileName);
				if (bitmap != null) {
					cache.put(fileName, new SoftReference(bitmap));
				}
			}
			// A missing or undecodable file leads to a download unless one is already pending for
			// this name.
			if (bitmap == null && !pending.contains(fileName)) {
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network, nothing is added to pending, so a later call can try
				// again.
				if (manager.getActiveNetworkInfo() != null) {
					pending.add(fileName);
					new BitmapLoadTask(context, url, cacheFolder, fileName, listener).execute(new String[0]);
				}
			}
		}
		
		if(bitmap!=null)
		{
			// Only memory and file hits are set here; a downloaded bitmap reaches the listener
			// later.
			view.setImageBitmap(bitmap);
		}
		return null;
	}

	private static Bitmap decodeStream(InputStream is) {
		// 指定RGB_565位图资源
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 100x100 image takes
		// 20,000 bytes rather than 40,000, at the cost of alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeStream(is, null, opts);
	}

	private static Bitmap decodeFile(String dir, String fileName) {
		FileInputStream fileInputStream = null;
		Bitmap bitmap = null;
		try {
			fileInputStream = new FileInputStream(new File(dir, fileName));
			bitmap = decodeStream(fileInputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
