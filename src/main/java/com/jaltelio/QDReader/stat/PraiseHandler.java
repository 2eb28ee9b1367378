package com.jaltelio.QDReader.stat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.model.PageStat;

import org.json.JSONObject;

/**
 * Replies of the praise requests. what 1: the batch of offline praises; on Result 0 they are
 * marked sent (Status 1). what 2: a single praise. The server's Message is shown either way; no
 * reply shows a network error.
 */
final class PraiseHandler extends Handler {
	final ChapterPraiseHelper chapterPraise;

	PraiseHandler(ChapterPraiseHelper helper) {
		this.chapterPraise = helper;
	}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		switch (msg.what) {
		case 1:
			if (json != null && json.optInt("Result", -1) == 0 && chapterPraise.praises != null) {
				String[] chapters = new String[chapterPraise.praises.size()];
				for (int i = 0; i < chapters.length; i++) {
					chapters[i] = String.valueOf(((PageStat) chapterPraise.praises.get(i)).readCount);
				}
				chapterPraise.dataAccess.savePraises(chapterPraise.activity.book.bookId, chapters,
						chapterPraise.activity.app.getQdUserId());
			}
			chapterPraise.isRunning = false;
			showResult(json);
			break;
		case 2:
			showResult(json);
			break;
		default:
			break;
		}
	}

	private void showResult(JSONObject json) {
		String text;
		if (json == null) {
			text = "网络异常，请稍后再试";
		} else {
			text = json.optString("Message", "");
		}
		if (text.length() > 0) {
			Toast.makeText(chapterPraise.activity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
