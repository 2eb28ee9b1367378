/*
 * Fetches one consume-log page for the owner's current pageIndex and posts the outcome to the
 * owner's handler as a what=1 message.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConsumeLogFetcher implements Runnable {
	final ConsumeLogView owner;

	ConsumeLogFetcher(ConsumeLogView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		String URL = "http://api.reader.example/BookStoreAPI/GetUserConsumeLog.ashx?PageIndex="
				+ owner.pageIndex;
		JSONObject json = owner.loader.requestJson(URL, "UTF-8");
		Message message = new Message();
		message.what = 1;
		try {
			// Result 0 sends arg1 0 with the Data array in obj; a null response, another Result,
			// or a parse error sends arg1 -1 with no payload.
			if (json != null && json.getInt("Result") == 0) {
				JSONArray data = json.getJSONArray("Data");
				message.arg1 = 0;
				message.obj = data;
				owner.handler.sendMessage(message);
			} else {
				message.arg1 = -1;
				owner.handler.sendMessage(message);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			message.arg1 = -1;
			owner.handler.sendMessage(message);
		}
	}
}
