package com.jaltelio.QDReader.webview;

import android.app.Activity;

/**
 * Base of the objects a WebView page reaches through addJavascriptInterface; the methods a page
 * may call carry @JavascriptInterface in the subclass.
 */
public class JsBridge {

    protected Activity activity;

    public JsBridge() {
    }

    public JsBridge(Activity activity) {
        this.activity = activity;
    }
}
