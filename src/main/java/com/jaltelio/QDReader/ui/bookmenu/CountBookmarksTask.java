/*
 * Background job that fetches the book's bookmarks through BookCaseHelper. It posts the outcome to
 * the activity's handler as message 8, with arg1 1 and the returned count in arg2; ReadHandler
 * reads this as a download result.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

final class CountBookmarksTask implements Runnable {
	final TextReadActivity activity;
	
	CountBookmarksTask(TextReadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int count = BookCaseHelper.downloadBookmark(activity.app, activity.bookRecord.bookId);
		Message message = new Message();
		message.what = 8;
		message.arg1 = 1;
		message.arg2 = count;
		activity.handler.sendMessage(message);
	}
}
