/*
 * Handles a tap on a book thumb. In selection mode it toggles the bound book in the shared
 * selectedBooks and refreshes the items so the masks redraw; otherwise it calls openBook with the
 * book id and 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ThumbClickListener2
        implements android.view.View.OnClickListener {
    final BookThumbView owner;

    ThumbClickListener2(BookThumbView bookThumbView) {
        owner = bookThumbView;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.selectionManager.isSearchVisible()) {
            if (this.owner.selectionManager.selectedBooks.contains(owner.book)) {
                this.owner.selectionManager.selectedBooks.remove(owner.book);
            } else {
                this.owner.selectionManager.selectedBooks.add(owner.book);
            }

            this.owner.selectionManager.refreshItems();
        } else {
            this.owner.activity.openBook(owner.book.bookId, 0);
        }
    }
}
