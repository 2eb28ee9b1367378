/*
 * Runs on a worker thread to fetch the buy info for the activity's book and chapter, then posts
 * the JSONObject to the activity's handler as message 1.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class BuyChapterFetchTask implements Runnable {
	public final void run() {
		JSONObject data = new BookDownloader(buyChapterThreadStarter.buyChapterActivity.app, 
				buyChapterThreadStarter.buyChapterActivity.bookId).fetchBuyInfo(buyChapterThreadStarter.buyChapterActivity.chapterId);
		Message m = new Message();
		// Code 1 is what the handler must match to read obj as the buy info.
		m.what = 1;
		m.obj = data;
		BuyChapterActivity.getHandler(buyChapterThreadStarter.buyChapterActivity).sendMessage(m);
	}
	
	BuyChapterFetchTask(BuyChapterThreadStarter threadStarter) {
		this.buyChapterThreadStarter = threadStarter;
	}
	
	final BuyChapterThreadStarter buyChapterThreadStarter;
}
