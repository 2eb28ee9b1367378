/*
 * Negative-button handler for the JavaScript confirm dialog; cancelling the JsResult returns false
 * to the page's confirm call.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		this.jsResult.cancel();
	}

	JsCancelListener(JsDialogClient client, JsResult jsResult) {
		this.dialogClient = client;
		this.jsResult = jsResult;
	}

	final JsDialogClient dialogClient;
	private final JsResult jsResult;
}
