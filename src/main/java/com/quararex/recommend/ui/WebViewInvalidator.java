package com.quararex.recommend.ui;

/**
 * Redraws the page's WebView on the main thread after its data changed.
 */
final class WebViewInvalidator implements Runnable {

	final HtmlBaseActivity activity;

	WebViewInvalidator(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.webView != null) {
			activity.webView.invalidate();
		}
	}
}
