package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.QDReader.stat.BookDownloader;

/**
 * Runs off the UI thread. The reply goes to the handler as what 3, and the handler updates
 * autoBuyState.
 */
final class AutoBuySwitchTask
	implements Runnable
{
	final ShowBookLastPageView owner;

	AutoBuySwitchTask(ShowBookLastPageView lastPageView)
	{
		super();
		owner = lastPageView;
	}

	@Override
	public final void run()
	{
		BookDownloader client = new BookDownloader(owner.activity.app, owner.bookId);
		// request the opposite of the current auto-buy state
		int i = owner.autoBuyState;
		int j = 0;
		// Any state other than 0 requests 0.
		if (i == 0)
			j = 1;
		int code = client.setAutoBuy(owner.bookId, j);
		// -1 is a network failure and reaches the handler as no reply; any other code is passed
		// on as the reply's Result.
		JSONObject result = null;
		if (code != -1)
		{
			try
			{
				result = new JSONObject();
				result.put("Result", code);
				result.put("Message", code == 0 ? "" : "设置自动订阅失败");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		Message message = new Message();
		message.what = 3;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
