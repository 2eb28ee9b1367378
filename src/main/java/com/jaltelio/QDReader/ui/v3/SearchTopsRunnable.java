/*
 * Fetches the search tops JSON as UTF-8 on the thread that runs it, and posts it to the activity's
 * handler as message 1.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

final class SearchTopsRunnable implements Runnable
{
	final SearchMainActivity activity;

	SearchTopsRunnable(SearchMainActivity activity)
	{
		this.activity = activity;
	}

	 public final void run()
	 {
		 String url = "http://api.reader.example/BookStoreAPI/GetSearchTops.ashx";
		 JSONObject json = activity.loader.requestJson(url, "UTF-8");
		 // Whatever requestJson returns, null included, is posted without a check.
		 Message message = new Message();
		 message.what = 1;
		 message.obj = json;
		 activity.handler.sendMessage(message);
	 }
}
