/*
 * Fetches this book's auto-buy settings as JSON in the background and posts whatever requestJson
 * returns to the owner's handler as message 2, which ShowBookHandler stores in autoBuyInfo.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class AutoBuyInfoTask
	implements Runnable
{
	final ShowBookLastPageView owner;

	AutoBuyInfoTask(ShowBookLastPageView lastPageView)
	{
		super();
		owner = lastPageView;
	}

	@Override
	public final void run()
	{
		JSONObject json = owner.dataManager.requestJson("http://api.reader.example/api/GetAutoBuy.ashx?a=b&bookid=" + owner.bookId, "UTF-8");
		Message message = new Message();
		message.what = 2;
		message.obj = json;
		owner.handler.sendMessage(message);
	}
}
