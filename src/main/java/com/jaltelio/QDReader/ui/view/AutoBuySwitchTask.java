package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.QDReader.stat.StatClient;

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
		StatClient client = new StatClient(owner.activity.context, owner.bookId);
		// request the opposite of the current auto-buy state
		int i = owner.autoBuyState;
		int j = 0;
		// Any state other than 0 requests 0.
		if (i == 0)
			j = 1;
		JSONObject result = client.setAutoBuy(owner.bookId, j);
		Message message = new Message();
		message.what = 3;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
