package com.quararex.recommend.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page as soon as it has loaded completely.
 */
final class PageChromeClient extends WebChromeClient {

	final HtmlBaseActivity activity;

	PageChromeClient(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && activity.pageLoaded) {
			activity.showWebLayout();
		}
	}
}
