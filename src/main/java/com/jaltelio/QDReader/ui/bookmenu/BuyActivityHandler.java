/*
 * Handles message 1 from the buy-info request. A JSON payload becomes the activity's response and
 * is passed to handleBuyInfo, while a null payload shows an error message. Other message codes are
 * ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class BuyActivityHandler extends Handler
{
	BuyActivityHandler(BuyActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			if (message == null || message.obj == null)
			{
				activity.showMessage("网络连接失败,请检查网络");
				return;
			} else
			{
				activity.response = (JSONObject) message.obj;
				BuyActivity.handleBuyInfo(activity);
				return;
			}
		}
	}

	final BuyActivity activity;
}
