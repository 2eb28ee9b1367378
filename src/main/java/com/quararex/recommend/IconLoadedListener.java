package com.quararex.recommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded icon into the view it was loaded for, if the view still waits for it.
 */
final class SaleNumberClickListener implements ItemClickListener {

	final ImageView view;
	private final BookStoreFinishedView holder;

	SaleNumberClickListener(ImageView view, BookStoreFinishedView holder) {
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
