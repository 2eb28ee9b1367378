package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.DataLoader;

import org.json.JSONObject;

/**
 * Sends FeedBackActivity's text off the UI thread. The title is the first 50 characters; the
 * body carries the text and the contact. The reply, which may be null, goes to the handler as
 * message 1.
 */
final class SubmitRunnable implements Runnable
{
	final FeedBackActivity activity;

	SubmitRunnable(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		String text = this.activity.feedbackEdit.getText().toString();
		String contact = this.activity.contactEdit.getText().toString();
		String title = text.length() > 50 ? text.substring(0, 50) : text;
		JSONObject result = new DataLoader(this.activity).submitFeedback(title, text + "||联系方式：" + contact);
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		FeedBackActivity.getHandler(this.activity).sendMessage(message);
	}
}
