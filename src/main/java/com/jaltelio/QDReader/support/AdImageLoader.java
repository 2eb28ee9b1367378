package com.jaltelio.QDReader.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads ad and logo images. loadImage answers a softly cached drawable at once; otherwise it
 * returns null, fetches the image on an ImageLoadThread and hands it to the listener on the
 * calling thread.
 */
public final class AdImageLoader {
	private final Context context;
	private final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	public AdImageLoader(Context context) {
		this.context = context;
	}

	static HashMap<String, SoftReference<Drawable>> getCache(AdImageLoader loader) {
		return loader.cache;
	}

	public final Drawable loadImage(final String url, final ImageLoadListener listener) {
		SoftReference<Drawable> ref = cache.get(url);
		if (ref != null) {
			Drawable d = ref.get();
			if (d != null) {
				return d;
			}
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (listener != null) {
					listener.onImageLoaded((Drawable) msg.obj, url);
				}
			}
		};
		new ImageLoadThread(this, url, handler).start();
		return null;
	}

	/**
	 * Downloads and decodes the image; null when offline or it cannot be had.
	 */
	public final Bitmap getBitmap(String url) {
		if (!HttpUtil.isNetworkAvailable(context)) {
			return null;
		}
		try {
			byte[] data = HttpUtil.getBytes(context, url);
			if (data != null && data.length > 0) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
