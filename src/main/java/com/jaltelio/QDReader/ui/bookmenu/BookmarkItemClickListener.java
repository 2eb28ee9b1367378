/*
 * Returns the tapped bookmark to the calling screen. The row's fontSize and lineSpacing fields are
 * packed into a two-int array under the GoToToPosition extra. That extra goes back with RESULT_OK
 * before the activity finishes.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSetting;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final DirectoryActivity activity;

	BookmarkItemClickListener(DirectoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		DownloadListAdapter adapter = (DownloadListAdapter) activity.directoryList
				.getAdapter();
		ReaderSetting setting = adapter.items[position];
		int[] bookmarkInfo = new int[] { setting.fontSize, setting.lineSpacing };

		// Reusing getIntent() means any extras the caller originally sent come back along with the
		// position.
		Intent data = activity.getIntent();
		data.putExtra("GoToToPosition", bookmarkInfo);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
