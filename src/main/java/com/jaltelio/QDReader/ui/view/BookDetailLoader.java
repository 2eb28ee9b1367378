/*
 * Fetches the detail JSON for outer.bookId from the store API, decoded as UTF-8. It hands the
 * result to the view's uiHandler as a what=1 message, with obj set to whatever requestJson
 * returned and no check here.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.api.BookApi;

import org.json.JSONObject;

final class BookDetailLoader implements Runnable {
    final BookDetailView outer;

    BookDetailLoader(BookDetailView detailView) {
	outer = detailView;
    }

    @Override
    public final void run() {
	BookApi bookApi = outer.bookFetcher;
	String url = "http://4.if.books.example/BookStoreAPI/GetBookDetail.ashx?BookId=" + outer.bookId;
	String logMessage = "书介绍页请求URL===" + url;
	JSONObject json = bookApi.requestJson(url, "UTF-8");
	Message message = new Message();
	message.what = 1;
	message.obj = json;
	outer.uiHandler.sendMessage(message);
    }
}
