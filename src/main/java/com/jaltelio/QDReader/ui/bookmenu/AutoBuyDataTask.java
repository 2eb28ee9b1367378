/*
 * Fetches book data with BookDownloader for id 0 and hands the JSON result to the activity's
 * handler as message 1, for that handler's thread to use.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class AutoBuyDataTask implements Runnable {
	final AutoBuyActivity activity;

	AutoBuyDataTask(AutoBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject jsonObject = new com.jaltelio.QDReader.stat.BookDownloader(this.activity.app, 0).fetch();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = jsonObject;
		this.activity.handler.sendMessage(msg);
	}
}
