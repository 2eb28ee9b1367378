/*
 * Joins the readCount of each PageStat into a comma-separated chapter ID list, requests a batch
 * praise for the open book with it, and posts the JSON reply to the helper's handler as message 1.
 */
package com.jaltelio.QDReader.stat;

import android.os.Message;

import com.jaltelio.QDReader.model.PageStat;

import java.util.ArrayList;

import org.json.JSONObject;

final class BatchPraiseTask implements Runnable {
	final ChapterPraiseHelper chapterPraise;

	BatchPraiseTask(final ChapterPraiseHelper helper, ArrayList stats) {
		chapterPraise = helper;
		this.stats = stats;
	}

	private final ArrayList stats;

	@Override
	public final void run() {
		ArrayList statMap = stats;

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < statMap.size(); i++) {
			PageStat stat = (PageStat) statMap.get(i);
			buffer.append(stat.readCount);
			// No comma after the last entry, so readCounts 11, 12 and 13 give "11,12,13".
			if (i != statMap.size() - 1) {
				buffer.append(",");
			}
		}
		String strUrl = 
				"http://4.if.reader.example/api/AddPraiseToBook.ashx?bookId="
						+ chapterPraise.activity.book.bookId
						+ "&chapterIds=" + buffer.toString();
		String msg = "strURL===" + strUrl;
		// This is null when offline, on an empty reply or on a parse error, and it is posted
		// anyway.
		JSONObject object = chapterPraise.getJson(strUrl);
		msg = "batchAddPraise信息===" + object;
		Message message = new Message();
		message.what = 1;
		message.obj = object;
		chapterPraise.handler.sendMessage(message);
	}
}
