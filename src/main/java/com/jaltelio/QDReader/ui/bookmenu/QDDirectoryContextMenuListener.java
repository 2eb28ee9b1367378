/*
 * Builds the long-press menu for a chapter row. Only when the activity's bookId is positive does
 * it add one redownload item in group 5, whose item id is the row's list position.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class QDDirectoryContextMenuListener implements View.OnCreateContextMenuListener {
    QDDirectoryContextMenuListener(QDDirectoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (activity.bookId > 0) {
            var info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle("章节操作");
            // This is the raw list position; unlike item clicks, it is not mapped for descending
            // order.
            menu.add(5, info.position, 0, "重新下载本章");
        }
    }

    final QDDirectoryActivity activity;
}
