package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Any dialog button applies the menu item captured at construction; which button was pressed is
 * ignored.
 */
final class MenuItemDialogListener implements android.content.DialogInterface.OnClickListener{
	private final MenuItem menuItem;
	final BookDirectoryView owner;
	MenuItemDialogListener(BookDirectoryView directorView,final MenuItem item){ owner = directorView; menuItem=item;}
	@Override
	public final void onClick(final DialogInterface dialog,final int arg1){
		owner.activity.getDataAccess().deleteBookmark(menuItem.getItemId());
		// Runs after the item is handled, so the bookmark list is redrawn afterwards.
		owner.showBookmarks();
	}
}
