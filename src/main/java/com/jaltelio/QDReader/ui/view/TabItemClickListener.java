/*
 * On a tab tap, redraws the category list, then passes the tapped position to the owner's listener
 * to select that top list.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class TabItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryPanelView owner;

	TabItemClickListener(CategoryPanelView model) {
		this.owner = model;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.owner.categoryAdapter.notifyDataSetChanged();
		this.owner.listener.selectTopList(position);
	}
}
