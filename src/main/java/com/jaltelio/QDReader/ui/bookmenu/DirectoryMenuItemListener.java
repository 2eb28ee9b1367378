package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DirectoryMenuItemListener
    implements android.content.DialogInterface.OnClickListener
{

    DirectoryMenuItemListener(DirectoryActivity directoryactivity, MenuItem menuitem)
    {
        activity = directoryactivity;
        menuItem = menuitem;
    }

    /**
     * The chosen menu item's id is the book id set when the context menu was built; all of that
     * book's bookmarks are deleted before bookmarks are redrawn. The clicked index i is ignored.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.getDataAccess().deleteBookmarksByBook(menuItem.getItemId());
        activity.showBookmarks();
    }

    final DirectoryActivity activity;
    private final MenuItem menuItem;
}
