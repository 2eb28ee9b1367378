/*
 * Builds the long-press menu for a bookmark row. The row's ReaderSetting is taken from the
 * DownloadListAdapter items array at the pressed position. Its paddingLeft and paddingTop values
 * become the item ids of the two menu entries.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSetting;

final class BookmarkContextMenuListener implements View.OnCreateContextMenuListener {

	final DirectoryActivity activity;

	BookmarkContextMenuListener(DirectoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// menuInfo is cast to the adapter form, so this listener only fits AdapterView-backed
		// lists such as directoryList.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		DownloadListAdapter adapter = ((DownloadListAdapter) activity.directoryList
				.getAdapter());
		ReaderSetting setting = adapter.items[info.position];
		menu.setHeaderTitle("书签操作");

		// group 3: delete the selected bookmark, group 4: delete all bookmarks
		menu.add(3, setting.paddingLeft, 0, "删除选中书签");
		menu.add(4, setting.paddingTop, 0, "删除所有书签");
	}
}
