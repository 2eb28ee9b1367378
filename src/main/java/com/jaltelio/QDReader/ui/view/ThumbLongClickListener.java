/*
 * A long press shows the book info popup for the bound book and the shared BooksView. It returns
 * true so the press is consumed and no click follows.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ThumbLongClickListener
        implements android.view.View.OnLongClickListener {
    final BookThumbView owner;

    ThumbLongClickListener(BookThumbView bookThumbView) {
        owner = bookThumbView;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.activity.menuHelper.showBookInfoPopup(this.owner.selectionManager,
                this.owner.book);
        return true;
    }
}
