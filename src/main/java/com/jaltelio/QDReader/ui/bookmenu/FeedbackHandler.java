package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows the outcome of FeedBackActivity's submit; what 1 carries the JSON reply.
 */
final class FeedbackHandler extends Handler
{
	final FeedBackActivity activity;

	FeedbackHandler(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what != 1)
			return;
		this.activity.loadingLayout.setVisibility(View.GONE);
		JSONObject json = (JSONObject) message.obj;
		try
		{
			// A null reply is a network failure; success 1 closes the form, 0 asks for login, any
			// other value shows the server's "result" text.
			if (json == null)
				this.activity.toaster.show(this.activity, "提交失败，请检查网络", Toast.LENGTH_LONG);
			else if (json.getInt("success") == 1)
			{
				this.activity.toaster.show(this.activity, "提交成功！", Toast.LENGTH_LONG);
				this.activity.finish();
			}
			else if (json.getInt("success") == 0)
				this.activity.requireLogin();
			else
				this.activity.toaster.show(this.activity, json.getString("result"), Toast.LENGTH_LONG);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
