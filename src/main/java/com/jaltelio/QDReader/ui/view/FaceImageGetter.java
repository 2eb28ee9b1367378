/*
 * Turns an image name from Html markup into the drawable resource named "newface_" plus that name,
 * sized to its own intrinsic width and height.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class FaceImageGetter implements Html.ImageGetter {
	FaceImageGetter(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final Drawable getDrawable(String name) {
		// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws instead of
		// returning a placeholder.
		int indentifier = panel.getResources().getIdentifier(
				"newface_" + name, "drawable", "com.jaltelio.QDReader");
		Drawable drawable = panel.getResources().getDrawable(indentifier);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		return drawable;
	}

	final CommentPopupView panel;
}
