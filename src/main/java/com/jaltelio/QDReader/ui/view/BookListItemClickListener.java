/*
 * Turns a tap on a book list row into opening that book by its id and logging a tracking event.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class BookListItemClickListener implements AdapterView.OnItemClickListener {
	final BookStore_BookList bookList;

	BookListItemClickListener(BookStore_BookList view) {
		this.bookList = view;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Header rows take the first list positions, so subtracting their count gives the index
		// into books; with one header, a tap on it gives -1 and is ignored.
		int book = position - this.bookList.listView.getHeaderViewsCount();
		if (book >= 0) {
			int p = 0;

			try {
				p = this.bookList.books.getJSONObject(book).getInt("BookId");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// p stays 0 when the row has no BookId or parsing fails, so no book opens, but the
			// event is still tracked with "0".
			if (p > 0) {
				this.bookList.openBook(p);
			}

			this.bookList.activity.trackEvent(this.bookList.headerTitle, this.bookList.headerUrl, String.valueOf(position), "GetBook", String.valueOf(p), this.bookList.activity.app.userId);
		}
	}
}
