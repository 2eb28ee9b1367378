/*
 * Replaces the WebView's JavaScript alert and confirm popups with native AlertDialogs built on the
 * stored context. Both dialogs are non-cancelable, so the page's JsResult is settled through a
 * button listener: the alert's OK button gets JsAlertListener, and confirm uses JsConfirmListener
 * and JsCancelListener. Both callbacks return true, which tells the WebView the app shows the
 * dialog itself.
 */
package com.jaltelio.QDReader.webview;


import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AlertWebChromeClient extends WebChromeClient {

    public AlertWebChromeClient(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        android.app.AlertDialog.Builder dialog_builder = new android.app.AlertDialog.Builder(context);
        dialog_builder.setMessage(message);
        dialog_builder.setTitle("提示");
        // Without this, back or outside taps could close the dialog without resolving the
        // JsResult, leaving the page's script waiting.
        dialog_builder.setCancelable(false);
        dialog_builder.setPositiveButton(android.R.string.ok, new JsAlertListener(this, result));
        // The dialog returned here is discarded; show() below builds and shows a dialog of its
        // own.
        dialog_builder.create();
        try {
            dialog_builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        android.app.AlertDialog.Builder dialog_builder = new android.app.AlertDialog.Builder(context);
        dialog_builder.setMessage(message);
        dialog_builder.setTitle("确认");
        dialog_builder.setCancelable(false);
        dialog_builder.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result));
        dialog_builder.setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result));
        dialog_builder.create();
        dialog_builder.show();
        return true;
    }
}
