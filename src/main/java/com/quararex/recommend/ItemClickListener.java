package com.quararex.recommend;

import android.graphics.Bitmap;

/**
 * Told when an icon has been loaded (null when it could not be).
 */
public interface ItemClickListener {

	void onBitmapLoaded(Bitmap bitmap);
}
