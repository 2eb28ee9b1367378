/*
 * Fetches chapter data for the activity's bookId with its current pageState, chapterId and
 * maxChapters, then posts the JSON result as message 4 to the activity's handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class BuyChapterDataTask implements Runnable {
	final BuyChapterActivity activity;

	BuyChapterDataTask(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		 // These fields are read when run executes, not when the task is created.
		 JSONObject jobProp = new com.jaltelio.QDReader.stat.BookDownloader(
				 this.activity.app, this.activity.bookId).fetch(
				 this.activity.pageState, this.activity.chapterId, 
				 this.activity.maxChapters);
		 Message msg = new Message();
		 msg.what = 4;
		 msg.obj = jobProp;
		 BuyChapterActivity.getHandler(this.activity).sendMessage(msg);
	}
}
