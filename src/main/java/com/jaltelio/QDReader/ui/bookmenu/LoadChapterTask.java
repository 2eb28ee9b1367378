/*
 * Background job that downloads one chapter's text. It saves the text and the chapter record, now
 * marked as downloaded, to the activity's chapter database. It reports to ReadHandler as message
 * 9, with arg1 0 on success or -1 on failure and the chapter index in arg2.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;

final class LoadChapterTask implements Runnable {
	final TextReadActivity activity;
	private final int bookId;
	private final ChapterItem item;
	private final int index;
	
	LoadChapterTask(TextReadActivity activity, int bookId, ChapterItem item, int index) {
		this.activity = activity;
		this.bookId = bookId;
		this.item = item;
		this.index = index;
	}
	
	@Override
	public final void run() {
		BookDownloader downloader = new BookDownloader(activity.app, bookId);
		String content = downloader.downloadChapterContent(item.chapterId);
		// Null or whitespace-only content counts as failure: nothing is stored and the item keeps
		// its old download flag.
		if ((content != null) && (content.trim().length() > 0)) {
			activity.chapterDatabase.saveChapterContent(item.chapterId, content);
			item.isDownloaded = 1;
			activity.chapterDatabase.saveChapter(item);
			Message message = new Message();
			message.what = 9;
			message.arg1 = 0;
			message.arg2 = index;
			activity.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 9;
			message.arg1 = -1;
			message.arg2 = index;
			activity.handler.sendMessage(message);
		}
	}
}
