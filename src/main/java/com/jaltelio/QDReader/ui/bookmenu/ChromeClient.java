package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors the CHM page's load progress into the reader's progress bar.
 */
final class ChromeClient extends WebChromeClient {

	final HtmlReadActivity activity;
	final Context context;

	ChromeClient(HtmlReadActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
		// The bar hides at 100 and shows again whenever a later load reports less.
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
