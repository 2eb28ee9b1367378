/*
 * Fetches a page of replies through the panel's commentHelper and sends message 0 whatever comes
 * back. A null result reaches the handler's failure toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ReviewListRefreshTask implements Runnable {
	ReviewListRefreshTask(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		JSONObject responseJson = panel.commentHelper.fetchReplies(panel.forumId,
				panel.pageIndex, panel.lastPostId);
		// The handler reads the page from responseJson.
		panel.responseJson = responseJson;
		Message message = new Message();
		message.what = 0;
		message.obj = responseJson;
		panel.handler.sendMessage(message);
	}

	final CommentPopupView panel;
}
