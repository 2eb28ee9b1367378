package com.quararex.recommend;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Holds the view an icon is loaded for without keeping it alive; the view remembers the load it
 * waits for, so a recycled view is not filled with an older icon.
 */
final class IconViewRef {

	private final WeakReference<ImageView> viewRef;

	IconViewRef(ImageView view) {
		this.viewRef = new WeakReference<ImageView>(view);
		view.setTag(this);
	}

	/** The view, while it still waits for this load. */
	final ImageView getView() {
		ImageView view = viewRef.get();
		if (view != null && view.getTag() == this) {
			return view;
		}
		return null;
	}
}
