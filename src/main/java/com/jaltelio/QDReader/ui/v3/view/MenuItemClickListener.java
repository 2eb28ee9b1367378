package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Confirms deletion of all bookmarks of the book. The menu item's id is used as the book id.
 */
final class MenuItemClickListener
  implements DialogInterface.OnClickListener
{
  final BookDirectoryView owner;
  private final MenuItem menuItem;

  MenuItemClickListener(BookDirectoryView paramBookDirectoryView, MenuItem paramMenuItem)
  {
    this.owner = paramBookDirectoryView;
    this.menuItem = paramMenuItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.getDataAccess().deleteBookmarksByBook(this.menuItem.getItemId());
    // Redraw so the deleted bookmark disappears.
    this.owner.showBookmarks();
  }
}
