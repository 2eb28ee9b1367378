/*
 * Image-load listener for the charge screen whose callback ignores the loaded drawable and url, so
 * a finished load has no effect.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.support.ImageLoadListener;

final class ChargeMainImageCallback implements ImageLoadListener {
	final ChargeMainActivity activity;

	ChargeMainImageCallback(ChargeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Drawable image, String url) {
	}
}
