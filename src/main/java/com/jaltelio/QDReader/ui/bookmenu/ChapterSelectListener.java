/*
 * Turns a tap on the chapter list into a chapter index and returns it as the activity's result
 * before closing the activity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChapterSelectListener implements AdapterView.OnItemClickListener {
	final DirectoryActivity activity;

	ChapterSelectListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent;
		int i = position;
		if (this.activity.descending) {
			// In descending order the row is mirrored: with 10 chapters, row 0 becomes index 9.
			i = this.activity.chapterItems.size() - position - 1;
		}
		intent = this.activity.getIntent();
		intent.putExtra("GoToChapter", i);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		return;
	}
}
