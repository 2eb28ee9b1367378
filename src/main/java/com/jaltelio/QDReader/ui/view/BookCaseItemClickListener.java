/*
 * Handles a tap on a bookcase row. While the controller's search is visible, the tap toggles the
 * book in selectedBooks; otherwise it opens the book.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookRecord;

final class BookCaseItemClickListener implements AdapterView.OnItemClickListener {
    final BookCaseView owner;

    BookCaseItemClickListener(BookCaseView bookcaseView) {
        owner = bookcaseView;
        
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The header count is subtracted because header rows shift list positions away from
        // displayBooks indexes.
        BookRecord bookInfo = (BookRecord) owner.displayBooks.get(position - owner.listView.getHeaderViewsCount());
        if (owner.controller.isSearchVisible()) {
            if (owner.controller.selectedBooks.contains(bookInfo))
                owner.controller.selectedBooks.remove(bookInfo);
            else
                owner.controller.selectedBooks.add(bookInfo);
            // Redraws the rows so the changed selection shows.
            owner.controller.refreshItems();
        } else {
            owner.activity.openBook(bookInfo.bookId, 0);
        }
    }
}
