/*
 * Click listener whose onClick does nothing; it only keeps the search book list it was made for.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	NoOpClickListener(SearchBookView_BookStore_BookList instance) {
    	bookList = instance;
    }
 
	public final void onClick(View v) {
	}

	final SearchBookView_BookStore_BookList bookList;
}
