/*
 * Requests one page of replies for the panel's forumId, pageIndex and lastPostId. It stores the
 * parsed JSON in responseJson and sends an empty message 0 so the handler appends it.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ReviewListLoader implements Runnable {
	ReviewListLoader(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		String url = "http://api.reader.example/api/GetReviewReply.ashx?ReviewId="
				+ panel.forumId
				+ "&PageIndex="
				+ panel.pageIndex
				+ "&LastPostId=" + panel.lastPostId;
		String response = HttpUtil.getString(panel.activity, url);
		if (response != null) {
			try {
				panel.responseJson = new JSONObject(response);
				// A null response, unparseable text or a non-zero Result sends no message, so the
				// handler never hears of that attempt.
				if (panel.responseJson.optInt("Result") == 0) {
					panel.handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	final CommentPopupView panel;
}
