package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class UserCenterBookItemClickListener implements AdapterView.OnItemClickListener {
	
	UserCenterBookItemClickListener(BookStore_UserCenter_BookList bookList){
		this.bookList = bookList;
	}
	
	private final BookStore_UserCenter_BookList bookList;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift list positions.
		int idx = position - this.bookList.listView.getHeaderViewsCount();
		int bookId = 0;
		
		JSONObject json;
		
		// A missing entry or BookId leaves bookId at 0. Nothing opens then, but the event is still
		// tracked with "0".
		try {
			json = this.bookList.books.getJSONObject(idx);
			bookId = json.getInt("BookId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if( bookId>0 )this.bookList.openBook(bookId);
		this.bookList.activity.trackEvent("GetUserRecommend", "", "", "GetBook", String.valueOf(bookId), this.bookList.activity.app.userId);
	}

}
