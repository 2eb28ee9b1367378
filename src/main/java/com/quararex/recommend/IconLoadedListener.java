package com.quararex.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded icon into the view it was loaded for, if the view still waits for it.
 */
final class IconLoadedListener implements ItemClickListener {

	final ImageView view;
	private final IconViewRef holder;

	IconLoadedListener(ImageView view, IconViewRef holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		ImageView target = holder.getView();
		if (target != null && bitmap != null) {
			target.setImageBitmap(bitmap);
		}
	}
}
