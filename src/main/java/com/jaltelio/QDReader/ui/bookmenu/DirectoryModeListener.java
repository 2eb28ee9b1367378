/*
 * Click listener that sets the directory activity's mode to 1, refreshes its chapter list and then
 * shows bookmarks, in that order.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DirectoryModeListener implements View.OnClickListener {
	public final void onClick(View v) {
		directoryActivity.mode = 1;
		DirectoryActivity.accessRefreshChapterList(directoryActivity);
		directoryActivity.showBookmarks();
	}
	
	DirectoryModeListener(DirectoryActivity activity) {
		this.directoryActivity = activity;
	}
	
	final DirectoryActivity directoryActivity;
}
