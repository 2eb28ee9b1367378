package com.jaltelio.QDReader.stat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Fetches JSON replies and images for the online screens. Images are fetched off the main thread,
 * kept softly in memory and as files in the cache directory, and set on the view on the main
 * thread, unless the view has asked for another url meanwhile (recycled list rows).
 */
public final class ImageLoader {

	/** Shown while an image loads and when it cannot be had; 0 leaves the view as it is. */
	public int defaultImageResId = 0;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Requests the url and parses the reply as a JSON object. Null when the network is down, the
	 * request fails or the reply is not JSON.
	 */
	public final JSONObject requestJson(String url, String charset) {
		if (!HttpUtil.isNetworkAvailable(context)) {
			return null;
		}
		try {
			String response = HttpUtil.getString(context, url, charset);
			if (response != null && response.length() != 0) {
				return new JSONObject(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets the image at url on the view, from memory at once, otherwise in the background.
	 */
	public final void loadImage(final String url, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		synchronized (pending) {
			pending.put(imageView, url);
		}
		Bitmap bitmap = getCached(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultImageResId != 0) {
			imageView.setImageResource(defaultImageResId);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap result = getBitmap(url);
				if (result == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						if (isCurrent(imageView, url)) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Puts the image at url to the left of the text view's text.
	 */
	public final void loadTextImage(final String url, final TextView textView) {
		if (textView == null || url == null || url.length() == 0) {
			return;
		}
		synchronized (pending) {
			pending.put(textView, url);
		}
		Bitmap bitmap = getCached(url);
		if (bitmap != null) {
			setTextImage(textView, bitmap);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap result = getBitmap(url);
				if (result == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						if (isCurrent(textView, url)) {
							setTextImage(textView, result);
						}
					}
				});
			}
		});
	}

	private void setTextImage(TextView textView, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	private boolean isCurrent(View view, String url) {
		synchronized (pending) {
			String wanted = pending.get(view);
			return wanted != null && wanted.equals(url);
		}
	}

	private Bitmap getCached(String url) {
		if (url == null) {
			return null;
		}
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			return ref != null ? ref.get() : null;
		}
	}

	/**
	 * The bitmap for url: from memory, then the file cache, then the network (which fills both).
	 * Null when none of them has it. Runs on the calling thread.
	 */
	public final Bitmap getBitmap(String url) {
		Bitmap bitmap = getCached(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = getCacheFile(url);
		try {
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			if (bitmap == null) {
				byte[] data = HttpUtil.getBytes(context, url);
				if (data != null && data.length > 0) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	private File getCacheFile(String url) {
		File dir = new File(context.getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}
}
