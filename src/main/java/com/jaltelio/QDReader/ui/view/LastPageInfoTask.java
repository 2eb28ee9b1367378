/*
 * Fetches the book's last-page info JSON in the background and posts it as message 1, where
 * ShowBookHandler stores it in bookInfo and binds the view.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class LastPageInfoTask
	implements Runnable
{
	final ShowBookLastPageView owner;

	LastPageInfoTask(ShowBookLastPageView lastPageView)
	{
		super();
		owner = lastPageView;
	}

	@Override
	public final void run()
	{
		JSONObject json = owner.dataManager.requestJson("http://api.reader.example/BookStoreAPI/GetLastPageInfo.ashx?bookid=" + owner.bookId, "UTF-8");
		String str = "json=" + json;
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		owner.handler.sendMessage(message);
	}
}
