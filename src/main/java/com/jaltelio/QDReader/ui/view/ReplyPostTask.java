package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ReplyPostTask implements Runnable {
	private final String replyContent;

	ReplyPostTask(CommentPopupView panel, String replyContent) {
		this.panel = panel;
		this.replyContent = replyContent;
	}

	@Override
	public final void run() {
		String encodedContent;
		try {
			encodedContent = URLEncoder.encode(this.replyContent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		String url = "http://api.reader.example/api/AddReviewReply.ashx?ReviewId="
				+ panel.forumId
				+ "&content="
				+ encodedContent;
		String response = HttpUtil.getString(panel.activity, url);
		// A failed request or an unreadable reply goes to the handler as message 2 with no
		// object, so it closes the dialog and says the reply failed.
		if (response == null) {
			panel.handler.sendEmptyMessage(2);
			return;
		}
		try {
			JSONObject replyJson = new JSONObject(response);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = replyJson;
			panel.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			panel.handler.sendEmptyMessage(2);
		}
	}

	final CommentPopupView panel;
}
