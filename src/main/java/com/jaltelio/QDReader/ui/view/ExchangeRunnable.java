/*
 * Submits the entered exchange code to the exchange service and shows the server's Message text as
 * a long toast. It reads the code from the profile's headImageUrl field, which
 * ExchangeConfirmListener sets just before.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeRunnable implements Runnable {
	
	final ExchangeConfirmListener confirmListener;

	ExchangeRunnable(
			ExchangeConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void run() {
		String actionCode = confirmListener.listener.profile.headImageUrl;
		// URL-encoding keeps spaces or symbols in the code inside one query value; if encoding
		// fails, the raw text is sent.
		try {
			actionCode = URLEncoder.encode(actionCode, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		String openUrl = "https://api.reader.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode="
				+ actionCode;
		JSONObject result = confirmListener.listener.profile.adLoader.requestJson(openUrl,
				"UTF-8");
		// A null response ends silently, with no toast.
		if (result == null) {
			return;
		}
		try {
			String toastString = result.getString("Message");
			if (toastString != null) {
				confirmListener.listener.profile.activity.toaster.show(confirmListener.listener.profile.activity, toastString,
						Toast.LENGTH_LONG);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
