/*
 * Replaces the WebView's default JavaScript alert and confirm dialogs with native dialogs that
 * cannot be cancelled, built on the given context. Each button completes the JsResult through a
 * listener. Both methods return true, so the WebView waits for that result instead of showing its
 * own dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsDialogClient extends WebChromeClient {

	private Context context;
	final ChargeActivity chargeActivity;
	
	public JsDialogClient(ChargeActivity chargeActivity, Context context) {
		this.chargeActivity = chargeActivity;
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(message);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(android.R.string.ok,
				new JsConfirmClickListener(this, result));
		dialogBuilder.create();
		try {
			dialogBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
			result.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(message);
		dialogBuilder.setTitle("确认");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(android.R.string.ok,
				new JsConfirmListener(this, result));
		dialogBuilder.setNegativeButton(android.R.string.cancel,
				new JsCancelListener(this, result));
		dialogBuilder.create();
		dialogBuilder.show();
		return true;
	}
}
