package com.jaltelio.QDReader.stat;

import android.os.Message;

import com.jaltelio.QDReader.model.ChapterItem;

import org.json.JSONObject;

/**
 * Sends one chapter's praise. On Result 0 the praise is stored with the status the caller set on
 * chapter.volume; the reply goes to the handler as what 2.
 */
final class PraiseTask implements Runnable {
	final ChapterPraiseHelper chapterPraise;
	private final ChapterItem chapter;

	PraiseTask(ChapterPraiseHelper helper, ChapterItem chapter) {
		this.chapterPraise = helper;
		this.chapter = chapter;
	}

	@Override
	public final void run() {
		String strUrl = "http://4.if.reader.example/api/AddPraiseToBook.ashx?bookId="
				+ chapterPraise.activity.book.bookId
				+ "&chapterIds=" + chapter.chapterId;
		JSONObject object = chapterPraise.getJson(strUrl);
		if (object != null && object.optInt("Result", -1) == 0) {
			chapter.volume.readCount = chapter.chapterId;
			chapter.volume.shareCount = chapterPraise.activity.book.bookId;
			chapter.volume.endTime = System.currentTimeMillis();
			chapter.volume.startTime = chapterPraise.activity.app.getQdUserId();
			chapterPraise.activity.getDataAccess().insertPraise(chapter.volume);
		}
		Message message = new Message();
		message.what = 2;
		message.obj = object;
		chapterPraise.handler.sendMessage(message);
	}
}
