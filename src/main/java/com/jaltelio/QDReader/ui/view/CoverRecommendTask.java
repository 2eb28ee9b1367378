/*
 * Fetches the cover recommendation JSON as UTF-8 on whatever thread runs it, then passes the
 * result to the owner's handler as message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class CoverRecommendTask implements Runnable
{

	CoverRecommendTask(RecommendView recommendView)
	{
		owner = recommendView;
	}

	public final void run()
	{
		JSONObject jsonobject = owner.dataManager.requestJson("http://api.bookstore.example/BookStoreAPI/CoverRecommend.ashx", "UTF-8");
		Message message = new Message();
		message.what = 1;
		message.obj = jsonobject;
		owner.handler.sendMessage(message);
	}

	final RecommendView owner;
}
