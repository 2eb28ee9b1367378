/*
 * Builds the long-press context menu for a DirectoryActivity list row, adding a header and one
 * item only when the activity has a positive qdBookId.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{
    final DirectoryActivity activity;

    DirectoryContextMenuListener(DirectoryActivity directoryactivity)
    {
        activity = directoryactivity;
    }

    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo;
        // A qdBookId of zero or less adds no header or items.
        if(activity.qdBookId <= 0)
        {
            return;
        } else
        {
            adaptercontextmenuinfo = (android.widget.AdapterView.AdapterContextMenuInfo)contextmenuinfo;
            contextmenu.setHeaderTitle("\u7AE0\u8282\u64CD\u4F5C");
            // The item id carries the row's list position, under group 5.
            contextmenu.add(5, adaptercontextmenuinfo.position, 0, "\u91CD\u65B0\u4E0B\u8F7D\u672C\u7AE0");
            return;
        }
    }
}
