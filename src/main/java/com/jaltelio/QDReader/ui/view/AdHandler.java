package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Receives the answer of an ad's HttpRequest action (message 1, posted by AdLoadRunnable with the
 * response text in obj), closes the wait dialog and shows the server's message.
 */
final class AdHandler extends Handler {
	final AdView owner;

	AdHandler(AdView view) {
		this.owner = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
		String response = (String) msg.obj;
		if (response == null || response.length() == 0) {
			AdView.showAlert(owner, "联网失败，请检查网络");
			return;
		}
		// The server answers with {"Result":..,"Message":..}; a plain text answer is shown as is.
		try {
			JSONObject json = new JSONObject(response);
			AdView.showAlert(owner, json.optString("Message", response));
		} catch (Exception e) {
			AdView.showAlert(owner, response);
		}
	}
}
