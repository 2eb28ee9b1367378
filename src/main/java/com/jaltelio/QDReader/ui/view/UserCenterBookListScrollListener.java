package com.jaltelio.QDReader.ui.view;

import android.widget.AbsListView;

/**
 * Keeps the list it was built for. Only onScroll does anything; scroll-state changes are ignored.
 */
final class UserCenterBookListScrollListener implements AbsListView.OnScrollListener {
	UserCenterBookListScrollListener(BookStore_UserCenter_BookList booklist) {
		this.list = booklist;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (BookStore_UserCenter_BookList.getLoader(this.list) != null)
			BookStore_UserCenter_BookList.getLoader(this.list);
	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}

	final BookStore_UserCenter_BookList list;
}
