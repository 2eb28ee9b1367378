package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.QDReader_C2851753.R;
import android.view.View;

/**
 * Keeps the browser toolbar in step with page loading.
 */
final class BrowserWebViewClient extends WebViewClient
{
  final BrowserView owner;

  BrowserWebViewClient(BrowserView paramBrowserView)
  {
    this.owner = paramBrowserView;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    // Hide the progress bar and turn the stop button into a quit button.
    this.owner.progressBar.setVisibility(View.GONE);
    this.owner.pageLoaded = true;
    this.owner.stopButton.setBackgroundResource(R.drawable.browser_quit_viewer_xml);
    BrowserView.updateNavigationButtons(this.owner);
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    // The loading state is set before the base call, so the navigation buttons see it.
    this.owner.pageLoaded = false;
    this.owner.stopButton.setBackgroundResource(R.drawable.browser_stop_loading_xml);
    this.owner.progressBar.setVisibility(View.VISIBLE);
    BrowserView.updateNavigationButtons(this.owner);
    super.onPageStarted(paramWebView, paramString, paramBitmap);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Returning true stops the WebView's own handling. sms: links go out as an intent, links to
    // another site than the opened page's go to the system browser, away from this view's app
    // bridge, and the rest are loaded here so they stay in this view.
    if (paramString.startsWith("sms:"))
      BrowserView.openSmsLink(this.owner, paramString);
    else if (!String.valueOf(Uri.parse(paramString).getHost()).equalsIgnoreCase(Uri.parse(this.owner.url).getHost()))
      this.owner.activity.openViewUrl(paramString);
    else
      paramWebView.loadUrl(paramString);
    return true;
  }
}
