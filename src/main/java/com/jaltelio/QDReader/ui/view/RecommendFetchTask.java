/*
 * Requests the recommendation JSON through the book list's cache, decoded as UTF-8, and posts it
 * to the list's handler as message 2 with the JSON as obj.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import org.json.JSONObject;

final class RecommendFetchTask implements Runnable {
	RecommendFetchTask(SearchBookView_BookStore_BookList instance) {
    	bookList = instance;
    }
    
    public final void run() {
		JSONObject json = bookList.bookCache.requestJson("http://api.reader.example/BookStoreAPI/GetRecommend.ashx?t=0", "UTF-8");
        Message msg = new Message();
        msg.what = 2;
        msg.obj = json;
        bookList.handler.sendMessage(msg);
    }
    
    final SearchBookView_BookStore_BookList bookList;
}
