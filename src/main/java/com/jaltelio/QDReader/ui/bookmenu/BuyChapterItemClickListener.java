/*
 * Toggles a chapter row's checkbox and its list index in the activity's selectedChapters, except
 * for the row of the chapter being bought, which stays as it is.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;

final class BuyChapterItemClickListener implements AdapterView.OnItemClickListener {
	
	
	final BuyChapterActivity activity;

	BuyChapterItemClickListener(BuyChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		BookItemViewHolder holder = (BookItemViewHolder) view.getTag();
		// Header rows are subtracted so the index matches the chapters array.
		int index = position - activity.bookListView.getHeaderViewsCount();
		try {
			if (activity.chapters.getJSONObject(index).getInt(
					"ChapterId") == activity.chapterId) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (activity.selectedChapters.contains(index)) {
			activity.selectedChapters.remove(Integer.valueOf(index));
			holder.checkBox.setChecked(false);
		} else {
			activity.selectedChapters.add(index);
			holder.checkBox.setChecked(true);
		}
	}
}
