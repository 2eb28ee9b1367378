/*
 * Dialog button handler that confirms the pending JavaScript result, so the page's dialog call
 * returns as accepted.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {

	final JsDialogClient chromeClient;
	
	private final JsResult result;
    
	JsConfirmClickListener(JsDialogClient chromeClient, JsResult result) {
		super();
		this.chromeClient = chromeClient;
		this.result = result;
	}
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
    	// A WebView JsResult must be confirmed or cancelled for the page's script to continue.
    	result.confirm();
    }

}
