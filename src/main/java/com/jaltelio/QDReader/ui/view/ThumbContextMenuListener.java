/*
 * Answers a long press on the shelf list by showing the book info popup for the pressed entry.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookRecord;

final class ThumbContextMenuListener implements View.OnCreateContextMenuListener {
	
	ThumbContextMenuListener(BookcaseThumbView view){
		this.thumbView = view;
	}
	private final BookcaseThumbView thumbView;
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// info.position counts the pull-to-refresh list's header rows, so they are subtracted
		// before indexing displayList.
		BookRecord book = thumbView.displayList.get(info.position - this.thumbView.listView.getHeaderViewsCount());
		
		thumbView.activity.menuHelper.showBookInfoPopup(this.thumbView.viewModel, book);
	}
}
