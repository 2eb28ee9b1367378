/*
 * Keeps all navigation inside CPAActivity's WebView and drives its browser progress bar: the bar
 * is shown when a page starts loading and hidden when it finishes.
 */
package com.jaltelio.QDReader.cpa;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CPAWebViewClient extends WebViewClient
{
	CPAWebViewClient(CPAActivity activity)
	{
		this.activity = activity;
	}

	public final void onPageFinished(WebView webview, String url)
	{
		super.onPageFinished(webview, url);
		activity.browserProgress.setVisibility(View.GONE);
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
	{
		super.onPageStarted(webview, url, bitmap);
		activity.browserProgress.setVisibility(View.VISIBLE);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String webviewUrl)
	{
		// Every link loads in the same WebView and true is returned, so no outside browser is
		// opened.
		webview.loadUrl(webviewUrl);
		return true;
	}

	final CPAActivity activity;
}
