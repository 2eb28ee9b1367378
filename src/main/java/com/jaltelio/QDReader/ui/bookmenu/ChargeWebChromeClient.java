/*
 * Chrome client for the charge page that mirrors page-load progress onto the activity's progress
 * bar. It keeps the JavaScript dialog handling inherited from JsDialogClient.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

final class ChargeWebChromeClient extends JsDialogClient {

	final ChargeActivity activity;

	ChargeWebChromeClient(ChargeActivity activity, Context context) {
		super(activity, context);
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.browserProgress.setProgress(newProgress);
		// The bar hides once progress reaches 100 and shows again for any lower value, such as
		// when a new page starts loading.
		if (newProgress >= 100) {
			activity.browserProgress.setVisibility(View.GONE);
		} else {
			activity.browserProgress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
    }
}
