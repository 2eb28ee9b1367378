/*
 * Confirm handler that deletes the bookmark whose id equals the menu item's id, then redraws the
 * bookmark list.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DirectoryMenuClickListener implements
		DialogInterface.OnClickListener {
	final DirectoryActivity activity;

	private final MenuItem item;

	DirectoryMenuClickListener(DirectoryActivity activity, MenuItem item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.getDataAccess().deleteBookmark(item.getItemId());
		// The refresh must follow the delete, or the list keeps showing the removed bookmark.
		activity.showBookmarks();
	}
}
