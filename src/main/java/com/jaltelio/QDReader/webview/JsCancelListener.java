package com.jaltelio.QDReader.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {

    private final JsResult result;
    final AlertWebChromeClient owner;

    JsCancelListener(AlertWebChromeClient client, JsResult jsresult) {
        owner = client;
        result = jsresult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
