/*
 * Dispatches clicks from the browser screen's top and bottom bars by view id, acting on the host's
 * web view or activity; any id not matched here is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class BrowserClickListener implements View.OnClickListener {



  BrowserClickListener(BrowserView browserview) {
    host = browserview;
  }


  public final void onClick(View view) {
    if(view.getId() == R.id.browser_back) {
      host.activity.finish();
    }
    else if(view.getId() == R.id.browser_icon_stop) {
      // While the page is still loading, the stop icon stops the load; once pageLoaded is set it
      // acts as back, stepping back in history or closing the activity when there is no history.
      if(host.pageLoaded) {
        if(host.webView.canGoBack()) {
          host.webView.goBack();
          return;
        }
        host.activity.finish();
        return;
      }
      host.webView.stopLoading();
      return;
    }
    else if(view.getId() == R.id.browser_icon_fullscreen) {
      BrowserView.showMenuOf(host);
      return;
    }
    else if(view.getId() == R.id.browser_bottom_goback) {
      host.webView.goBack();
      return;
    }
    else if(view.getId() == R.id.browser_bottom_goforward) {
      host.webView.goForward();
      return;
    }
    else if(view.getId() == R.id.browser_bottom_refresh) {
      host.webView.reload();
      return;
    }
    else if(view.getId() == R.id.browser_bottom_more) {
      host.activity.openUrl(host.webView.getUrl());
      return;
    }
  }

  final BrowserView host;
}
