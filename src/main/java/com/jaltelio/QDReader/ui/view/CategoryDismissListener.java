/*
 * When the filter popup closes, shows the gallery and ad view again and joins the values of the
 * selected items from all four filter groups. When that selection changes, it becomes the page's
 * category id, the extra items are cleared and the books are reloaded.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

final class CategoryDismissListener implements PopupWindow.OnDismissListener {
	final BookStorePage host;

	CategoryDismissListener(BookStorePage page) {
		this.host = page;
	}

	public final void onDismiss() {
		this.host.gallery.setVisibility(View.VISIBLE);
		BookStorePage.getAdView(this.host).setVisibility(View.VISIBLE);
		// Collect the values of all selected filter items as a comma-separated list
		String sel = "";

		for (FilterItem item : (List<FilterItem>) BookStorePage.getGroupOneItems(this.host)) {
			if (item.isSelected()) {
				sel = sel + item.getValue() + ",";
			}
		}

		for (FilterItem item1 : (List<FilterItem>) BookStorePage.getGroupTwoItems(this.host)) {
			if (item1.isSelected()) {
				sel = sel + item1.getValue() + ",";
			}
		}

		for (FilterItem item2 : (List<FilterItem>) BookStorePage.getGroupThreeItems(this.host)) {
			if (item2.isSelected()) {
				sel = sel + item2.getValue() + ",";
			}
		}

		for (FilterItem item3 : (List<FilterItem>) BookStorePage.getGroupFourItems(this.host)) {
			if (item3.isSelected()) {
				sel = sel + item3.getValue() + ",";
			}
		}

		// Drops the trailing comma; for example, picking values 3 and 7 builds "3,7," and then
		// "3,7".
		if (sel.length() > 1) {
			sel = sel.substring(0, sel.length() - 1);
		}

		// A non-empty selection that differs from the current id triggers one reload; an unchanged
		// selection causes no reload.
		if (!sel.equals(BookStorePage.getCategoryId(this.host)) && !sel.equals("")) {
			BookStorePage.setCategoryId(this.host, sel);
			BookStorePage.getExtraItems(this.host).clear();
			this.host.refreshBooks();
		}

		// "-1" stands for an empty selection
		if (sel.equals("") && !BookStorePage.getCategoryId(this.host).equals("-1")) {
			BookStorePage.setCategoryId(this.host, "-1");
			BookStorePage.getExtraItems(this.host).clear();
			this.host.refreshBooks();
		}

	}
}
