/*
 * Background job that uploads a bookmark at the given chapter's id and VIP flag through
 * BookCaseHelper. It posts message 8 with arg1 0 and the returned value in arg2; ReadHandler
 * treats -1 as needing login and -2 as a network failure.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.ChapterItem;

final class UploadBookmarkTask implements Runnable {
	final TextReadActivity activity;
	private final ChapterItem item;
	
	UploadBookmarkTask(TextReadActivity activity, ChapterItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() {
		int count = BookCaseHelper.uploadBookmark(activity.app, activity.bookRecord.bookId, item.chapterId, item.isVip);
		Message message = new Message();
		message.what = 8;
		message.arg1 = 0;
		message.arg2 = count;
		activity.handler.sendMessage(message);
	}
}
