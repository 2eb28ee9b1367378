package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Back button of the "nothing found" keyword header: leaves the search result screen the way the
 * back key does.
 */
final class KeywordHeaderBackListener implements View.OnClickListener {
	final SearchBookView_BookStore_BookList owner;

	KeywordHeaderBackListener(SearchBookView_BookStore_BookList list) {
		this.owner = list;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.onBackPressed();
	}
}
