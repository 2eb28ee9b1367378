/*
 * Answers a long press on a bookcase row by showing the activity's book-info popup for the pressed
 * book, instead of filling the context menu.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookRecord;

final class BookCaseContextMenuListener implements View.OnCreateContextMenuListener {
    final BookCaseView owner;

     BookCaseContextMenuListener(BookCaseView bookcaseView) {
        owner = bookcaseView;
        
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) contextmenuinfo;
        // Row positions include the pull-to-refresh header rows, so the header count is subtracted
        // to get an index into displayBooks; with one header, position 3 gives index 2.
        BookRecord bookRecord = (BookRecord) owner.displayBooks
                .get(info.position - owner.listView.getHeaderViewsCount());
        owner.activity.menuHelper.showBookInfoPopup(owner.controller, bookRecord);
    }
}
