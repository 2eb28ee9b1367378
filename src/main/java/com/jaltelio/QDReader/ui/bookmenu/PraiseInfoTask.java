/*
 * Fetches praise info for the view's book and chapter ids through its JSON loader, then passes the
 * result to its handler as message code 1.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class PraiseInfoTask implements Runnable {

	final ChapterBuyView buyView;

	PraiseInfoTask(ChapterBuyView buyView) {
		this.buyView = buyView;
	}

	@Override
	public final void run() {
		String url = "http://api.novel.example/BookStoreAPI/GetPraiseChapterInfo.ashx?bid=" + buyView.bookId + ""
				+ "&cid=" + buyView.chapterId;
		
		String logUrl = "" + url;
		
		JSONObject result = buyView.jsonLoader.load(url);
		String logResult = "" + result;

		Message message = new Message();
		message.what = 1;
		message.obj = result;
		
		// The Handler delivers the message on its own looper thread, where the JSON is read from
		// obj.
		buyView.handler.sendMessage(message);
		
	}

}
