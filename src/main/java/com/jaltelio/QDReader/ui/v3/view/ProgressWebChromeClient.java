/*
 * Mirrors WebView load progress and page title into BrowserView's progressBar and titleText, then
 * hands each event on to AlertWebChromeClient.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.webview.AlertWebChromeClient;

final class ProgressWebChromeClient extends AlertWebChromeClient {
    final BrowserView outer;

    ProgressWebChromeClient(BrowserView outer, Context ctx) {
        super(ctx);
        this.outer = outer;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.outer.progressBar.setProgress(newProgress);
        // The bar hides at 100 and shows again for any lower value, so a new load after a finished
        // one makes it reappear.
        if (newProgress >= 100) {
            this.outer.progressBar.setVisibility(View.GONE);
        } else {
            this.outer.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (title != null) {
            // Titles are cut to 15 characters: a 20-character title shows only characters 0 to 14,
            // and a null title leaves the old text.
            String shortTitle = title.length() > 15 ? title.substring(0, 15) : title;
            this.outer.titleText.setText(shortTitle);
        }
        super.onReceivedTitle(view, title);
    }
}
