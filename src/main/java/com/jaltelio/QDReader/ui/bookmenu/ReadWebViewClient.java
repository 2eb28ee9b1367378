/*
 * Handles page events of the reading WebView. After the first finished load it scrolls to the
 * book's saved offsets, and on a load error it shows a bundled error page.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReadWebViewClient extends WebViewClient {

    final HtmlReadActivity activity;

    ReadWebViewClient(HtmlReadActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Restore the saved scroll position once, after the first page load
        if (!this.activity.scrollRestored) {
            // The script waits 1000 ms before scrolling. window.scroll takes x first, so position3
            // is horizontal and position2 vertical; for example, 0 and 1500 scroll 1500 pixels
            // down.
            this.activity.webView.loadUrl("javascript:setTimeout(function(){window.scroll(" + this.activity.book.position3 + "," + this.activity.book.position2 + ")},1000);");
            this.activity.scrollRestored = true;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Skipping the error page's own URL stops an endless reload if that page fails too.
        if (!failingUrl.equalsIgnoreCase("file:///android_asset/www/ErrorPage.htm"))
            view.loadUrl("file:///android_asset/www/ErrorPage.htm");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each link is loaded into this same view.
        view.loadUrl(url);
        return false;

    }

}
