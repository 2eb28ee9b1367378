/*
 * Opens the book for a tapped list row by reading BookId from the activity's books array at the
 * row position.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class HotBookItemClickListener implements AdapterView.OnItemClickListener {
    final HotBookActivity activity;

    HotBookItemClickListener(HotBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // bookId stays 0 if the row or its BookId is missing or is not an int. Only a positive id
        // opens a book, so such rows do nothing.
        int bookId = 0;
        try {
            bookId = this.activity.books.getJSONObject(position).getInt("BookId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bookId > 0) {
            this.activity.openBook(bookId);
        }
    }
}
