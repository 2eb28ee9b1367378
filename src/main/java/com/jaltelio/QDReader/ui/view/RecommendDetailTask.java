/*
 * Requests one page of recommend details for the owner's channel and stores the parsed reply in
 * the owner's dataJson. Only when Result is 0 does it send the reply to the owner's handler as
 * message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendDetailTask implements Runnable
{
	RecommendDetailTask(BookstoreChannelView channelView)
	{
		super();
		owner = channelView;
	}

	public final void run()
	{
		// channelId must be a decimal integer; otherwise parseInt throws, and the exception is not
		// caught here.
		int i = Integer.parseInt(owner.channelId);
		StringBuilder urlBuilder = (new StringBuilder("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?")).append("GroupId=").append(129).append("&PageIndex=").append(owner.channelIndex).append("&ChannelId=").append(i);
		String response = HttpUtil.getString(owner.activity, urlBuilder.toString());
		// A null reply, unparseable JSON or a nonzero Result sends no message.
		if (response != null)
			try
			{
				owner.dataJson = new JSONObject(response);
				if (owner.dataJson.optInt("Result") == 0)
				{
					Message message = new Message();
					message.what = 1;
					message.obj = owner.dataJson;
					owner.handler.sendMessage(message);
					return;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return;
			}
	}

	final BookstoreChannelView owner;
}
