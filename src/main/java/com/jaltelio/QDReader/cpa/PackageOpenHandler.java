/*
 * Handles PackageOpenTask's reply on the handler's thread. Message 1 carries the response text as
 * JSON. Result 0 shows a success with the price and the server's message and restarts
 * CPAActivity's loading; any other Result shows a failure with that message.
 */
package com.jaltelio.QDReader.cpa;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class PackageOpenHandler extends Handler
{
	PackageOpenHandler(CPAHelper helper)
	{
		host = helper;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			try
			{
				// A failed request arrives as null, so toString throws NullPointerException. The
				// catch then shows the network-failure text.
				JSONObject jobj = new JSONObject(msg.obj.toString());
				if (jobj.getInt("Result") == 0)
				{
					String message;
					message = "成功领取" + jobj.getInt("price") + "阅读币";
					CPAHelper.showResult(host, message, jobj.getString("Message"));
					host.activity.startLoading();
				}
				else
				{
					String message = "领取阅读币失败";
					CPAHelper.showResult(host, message, jobj.getString("Message"));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				CPAHelper.showResult(host, "领取阅读币失败", "请检查网络后，重新打开");
			}
			break;
		}
	}

    final CPAHelper host;
}
