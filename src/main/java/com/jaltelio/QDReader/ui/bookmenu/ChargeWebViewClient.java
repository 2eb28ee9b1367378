/*
 * Web view client for the charge page. It shows and hides the activity's progress bar as pages
 * load, and it takes over the handling of every link.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

final class ChargeWebViewClient extends WebViewClient
{

    ChargeWebViewClient(ChargeActivity chargeactivity)
    {
        activity = chargeactivity;
    }

    /**
     * The progress bar hides when a page finishes.
     */
    public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        activity.browserProgress.setVisibility(View.GONE);
    }

    /**
     * The progress bar shows while a page loads.
     */
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
        activity.browserProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true keeps all navigation inside this client. sms: links go to openSmsIntent on
     * the activity, and every other URL is loaded into the same web view.
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if (s.startsWith("sms:"))
            ChargeActivity.openSmsIntent(activity, s);
        else
            webview.loadUrl(s);
        return true;
    }

    final ChargeActivity activity;
}
