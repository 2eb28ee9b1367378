package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class ReviewListRefreshTask implements Runnable {
	ReviewListRefreshTask(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		JSONObject responseJson = panel.loader.load(panel.bookId,
				panel.pageIndex, panel.lastPostId);
		Message message = new Message();
		message.what = 0;
		message.obj = responseJson;
		panel.handler.sendMessage(message);
	}

	final CommentPopupView panel;
}
