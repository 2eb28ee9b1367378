package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

final class BookListScrollListener implements AbsListView.OnScrollListener {
	final BookStore_BookList bookList;

	BookListScrollListener(BookStore_BookList list) {
		this.bookList = list;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (BookStore_BookList.getCachedData(this.bookList) != null) {
			BookStore_BookList.getCachedData(this.bookList);
		}
	}

	/**
	 * keepLoader is true only while the list is not idle. It is forced false at the top,
	 * or when the visible rows reach past the adapter's end.
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			this.bookList.keepLoader = true;
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			this.bookList.keepLoader = false;
		} else {
			this.bookList.keepLoader = true;
		}

		int firstVisible = view.getFirstVisiblePosition();
		int visibleCount = view.getChildCount();
		if (firstVisible == 0 || firstVisible + visibleCount > view.getAdapter().getCount()) {
			this.bookList.keepLoader = false;
		}

	}
}
