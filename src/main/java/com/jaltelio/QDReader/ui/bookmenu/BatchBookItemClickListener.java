/*
 * Toggles selection on a row click: adds or removes the position in the activity's
 * selectedPositions and sets that row's checkbox to match at once.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;

final class BatchBookItemClickListener implements AdapterView.OnItemClickListener {
	final BatchBookActivity activity;

	BatchBookItemClickListener(BatchBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// The tag is the ChapterItemHolder set by BatchBookAdapter.
		ChapterItemHolder holder = (ChapterItemHolder) view.getTag();
		if (this.activity.selectedPositions.contains(Integer.valueOf(position))) {
			// Boxed so that on a List the value is removed, not the index.
			this.activity.selectedPositions.remove(Integer.valueOf(position));
			holder.chapterSelectBox.setChecked(false);
		} else {
			this.activity.selectedPositions.add(Integer.valueOf(position));
			holder.chapterSelectBox.setChecked(true);
		}
	}
}
