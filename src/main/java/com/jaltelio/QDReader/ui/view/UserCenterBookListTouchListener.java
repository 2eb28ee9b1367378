package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class UserCenterBookListTouchListener implements View.OnTouchListener {
	final BookStore_UserCenter_BookList bookList;

	UserCenterBookListTouchListener(BookStore_UserCenter_BookList list) {
		this.bookList = list;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (BookStore_UserCenter_BookList.getLoader(this.bookList) != null) {
			BookStore_UserCenter_BookList.getLoader(this.bookList);
		}
		// Returning false leaves the touch unconsumed, so the list still handles it after the
		// popup check.
		return false;
	}
}
