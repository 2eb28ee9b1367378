/*
 * Forwards a tap on a list row to the reading activity, which opens the chapter whose index equals
 * the tapped row position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class PositionClickListener implements AdapterView.OnItemClickListener {
	final BookDirectoryView directoryView;

	PositionClickListener(BookDirectoryView directoryView) {
		this.directoryView = directoryView;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.directoryView.activity.goToChapter(position);
	}
}
