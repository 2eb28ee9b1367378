package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSetting;

/**
 * Maps a tap in the bookmark list to a jump to that bookmark.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final BookDirectoryView directoryView;

	ItemClickListener(BookDirectoryView directoryView) {
		this.directoryView = directoryView;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The list position indexes items directly, so rows must match items in order.
		ReaderSetting item = this.directoryView.bookmarkAdapter.bookmarks[position];
		this.directoryView.activity.jumpToPosition(new int[] { item.fontSize, item.lineSpacing, 0 });
	}
}
