package com.jaltelio.QDReader.support;

import android.graphics.drawable.Drawable;

/**
 * Told when an image asked for by url has been loaded.
 */
public interface ImageLoadListener {
	void onImageLoaded(Drawable image, String url);
}
