package com.quararex.recommend.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the page's links inside the screen's WebView; a failed load shows the failed layout.
 */
final class PageWebViewClient extends WebViewClient {

	final HtmlBaseActivity activity;

	PageWebViewClient(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showFailedLayout("加载失败，请检查网络后重试");
	}
}
