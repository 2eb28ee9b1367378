package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

final class CategoryDismissListener implements PopupWindow.OnDismissListener {
	final BookStorePage host;

	CategoryDismissListener(BookStorePage page) {
		this.host = page;
	}

	/**
	 * Shows the overlay and filter panel again, then reloads books only if the combined selection
	 * changed.
	 */
	public final void onDismiss() {
		this.host.overlayView.setVisibility(View.VISIBLE);
		BookStorePage.getFilterPanel(this.host).setVisibility(View.VISIBLE);
		// Collect the values of all selected filter items as a comma-separated list
		String sel = "";

		for (FilterItem item : (List<FilterItem>) BookStorePage.getFantasyItems(this.host)) {
			if (item.isSelected()) {
				sel = sel + item.getValue() + ",";
			}
		}

		for (FilterItem item1 : (List<FilterItem>) BookStorePage.getImmortalItems(this.host)) {
			if (item1.isSelected()) {
				sel = sel + item1.getValue() + ",";
			}
		}

		for (FilterItem item2 : (List<FilterItem>) BookStorePage.getHistoryItems(this.host)) {
			if (item2.isSelected()) {
				sel = sel + item2.getValue() + ",";
			}
		}

		for (FilterItem item3 : (List<FilterItem>) BookStorePage.getGameItems(this.host)) {
			if (item3.isSelected()) {
				sel = sel + item3.getValue() + ",";
			}
		}

		// Drops the trailing comma, so "3,7," becomes "3,7".
		if (sel.length() > 1) {
			sel = sel.substring(0, sel.length() - 1);
		}

		// A non-empty selection that differs from the saved one is stored, the cache is cleared
		// and books reload.
		if (!sel.equals(BookStorePage.getSavedSelection(this.host)) && !sel.equals("")) {
			BookStorePage.saveSelection(this.host, sel);
			BookStorePage.getSelectionCache(this.host).clear();
			this.host.reloadBooks();
		}

		// "-1" stands for an empty selection
		if (sel.equals("") && !BookStorePage.getSavedSelection(this.host).equals("-1")) {
			// The saved value is checked first, so repeated empty dismissals don't clear the cache
			// or reload again.
			BookStorePage.saveSelection(this.host, "-1");
			BookStorePage.getSelectionCache(this.host).clear();
			this.host.reloadBooks();
		}

	}
}
