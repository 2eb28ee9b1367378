/*
 * On a worker thread, fetches the book's directory as JSON through BookDownloader and posts it to
 * the view's handler as message 1. There, a null result becomes a network-failure message.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class FetchDirectoryRunnable implements Runnable {
	final BuyUnitView owner;
	FetchDirectoryRunnable(BuyUnitView view) {
		owner = view;
	}

	public void run() {
		JSONObject obj = (new BookDownloader(owner.buyActivity.app, owner.buyActivity.qdBookId))
				.fetchDirectory();
		Message msg = new Message();
		msg.what = 1;
		msg.obj = obj;
		BuyUnitView.getHandler(owner).sendMessage(msg);
	}
}
