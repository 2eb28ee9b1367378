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
		if (response == null) {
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
		}
	}

	final CommentPopupView panel;
}
