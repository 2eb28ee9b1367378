/*
 * Fetches the recommendation list as JSON on a worker thread and posts it to the owner's handler
 * as a message with what 2.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class RecommendListLoader implements Runnable {
	final RecommendView owner;

	RecommendListLoader(RecommendView view) {
		this.owner = view;
	}

	public final void run() {
		JSONObject result = owner.dataManager.requestJson("http://4.if.books-api.example/BookStoreAPI/GetRecommendList.ashx", "UTF-8");
		Message message = new Message();
		message.what = 2;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
