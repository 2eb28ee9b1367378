package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Looper;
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
		try {
			actionCode = URLEncoder.encode(actionCode, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		String openUrl = "https://api.reader.example/BookStoreAPI/ExchangeDuShuQuan.ashx?actionCode="
				+ actionCode;
		JSONObject result = confirmListener.listener.profile.adLoader.requestJson(openUrl,
				"UTF-8");
		if (result == null) {
			return;
		}
		try {
			final String toastString = result.getString("Message");
			if (toastString != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(confirmListener.listener.profile.getContext(), toastString,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
