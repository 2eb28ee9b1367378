/*
 * Builds the long-press menu for a bookmark row: it finds the pressed ReaderSetting from the
 * position and offers "delete selected" (group 3) and "delete all" (group 4). The item ids come
 * from the record's paddingLeft and paddingTop fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSetting;

final class ContextMenuListener implements View.OnCreateContextMenuListener {
    final BookDirectoryView outer;

    ContextMenuListener(BookDirectoryView outer) {
        this.outer = outer;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Assumes the menu is registered on listView, whose adapter is a BookmarkListAdapter.
        AdapterView.AdapterContextMenuInfo menuInfo2 = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ReaderSetting item = ((BookmarkListAdapter) this.outer.listView.getAdapter()).bookmarks[menuInfo2.position];
        menu.setHeaderTitle("书签操作");
        menu.add(3, item.paddingLeft, 0, "删除选中书签");
        menu.add(4, item.paddingTop, 0, "删除所有书签");
    }
}
