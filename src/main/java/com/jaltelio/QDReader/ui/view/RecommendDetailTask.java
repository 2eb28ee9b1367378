package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.net.HttpRequester;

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
		int i = Integer.parseInt(owner.channelId);
		StringBuilder urlBuilder = (new StringBuilder("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?")).append("GroupId=").append(129).append("&PageIndex=").append(owner.channelIndex).append("&ChannelId=").append(i);
		String response = HttpRequester.requestText(owner.activity, urlBuilder.toString());
		if (response != null)
			try
			{
				owner.recommendJson = new JSONObject(response);
				if (owner.recommendJson.optInt("Result") == 0)
				{
					Message message = new Message();
					message.what = 1;
					message.obj = owner.recommendJson;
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
