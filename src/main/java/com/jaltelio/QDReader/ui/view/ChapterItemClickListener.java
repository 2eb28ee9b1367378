/*
 * Opens the reader at the tapped chapter: it reads the ChapterItem at that position and calls
 * startRead with its chapterId and an empty string. The directory's activity must be a
 * ShowBookActivity, or the cast fails.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final BookDirectoryView directory;

	ChapterItemClickListener(BookDirectoryView directory) {
		this.directory = directory;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v,
			int position, long id) {
		ChapterItem item = (ChapterItem) this.directory.groups
				.get(position);
		((ShowBookActivity) this.directory.activity).startRead(item.chapterId, "");
	}
}
