/*
 * Requests one page of the book list as JSON on a worker thread and posts the result to the list's
 * handler with what 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class BookListLoader implements Runnable {
	final BookStore_BookList bookList;

	BookListLoader(BookStore_BookList bookList) {
		this.bookList = bookList;
	}

	public final void run() {
		String param = "";
		// Joins with & when the address already has a query, else with ?; for example, a
		// footerTitle of page and a pageIndex of 2 give ?page=2.
		if (this.bookList.loadUrl.indexOf("?") > 0) {
			param = "&" + this.bookList.footerTitle + "=" + this.bookList.pageIndex;
		} else {
			param = "?" + this.bookList.footerTitle + "=" + this.bookList.pageIndex;
		}

		JSONObject result = this.bookList.dataFetcher.requestJson(this.bookList.loadUrl + param, "UTF-8");

		Message message = new Message();
		message.what = 1;
		message.obj = result;
		this.bookList.handler.sendMessage(message);
	}
}
