/*
 * Toggles one filter item when its cell is tapped. The adapter's group index picks which of the
 * page's four filter lists holds the item, and index picks the item within that list. The arrow
 * view's visibility decides the new state: a hidden arrow is shown and the item selected, a shown
 * arrow is hidden and the item deselected. This keeps the arrow and the selected flag in step, and
 * CategoryDismissListener reads those flags later to build the category id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;

final class ToggleClickListener implements View.OnClickListener {
	final FilterGridAdapter owner;
	private final ImageView arrowView;
	private final int index;

	/**
	 * The arrow and the index are fixed for this listener, so each cell needs its own instance.
	 */
	ToggleClickListener(FilterGridAdapter adapter, ImageView arrow, int pos) {
		this.owner = adapter;
		this.arrowView = arrow;
		this.index = pos;
	}

	public final void onClick(View v) {
		// The host is marked before any group is checked, so this runs even if the group index
		// matches none of the four branches.
		BookStorePage.markLoaded(FilterGridAdapter.getHost(this.owner));
		if (FilterGridAdapter.getGroupIndex(this.owner) == 0) {
			// An arrow that is VISIBLE or GONE both lead to the deselect branch; only INVISIBLE
			// selects.
			if (this.arrowView.getVisibility() == View.INVISIBLE) {
				this.arrowView.setVisibility(View.VISIBLE);
				((FilterItem) BookStorePage.getGroupOneItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(true);
			} else {
				this.arrowView.setVisibility(View.INVISIBLE);
				((FilterItem) BookStorePage.getGroupOneItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(false);
			}
		} else if (FilterGridAdapter.getGroupIndex(this.owner) == 1) {
			// The same test as in group 0.
			if (this.arrowView.getVisibility() == View.INVISIBLE) {
				this.arrowView.setVisibility(View.VISIBLE);
				((FilterItem) BookStorePage.getGroupTwoItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(true);
			} else {
				this.arrowView.setVisibility(View.INVISIBLE);
				((FilterItem) BookStorePage.getGroupTwoItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(false);
			}

		} else if (FilterGridAdapter.getGroupIndex(this.owner) == 2) {
			if (this.arrowView.getVisibility() == View.INVISIBLE) {
				this.arrowView.setVisibility(View.VISIBLE);
				((FilterItem) BookStorePage.getGroupThreeItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(true);
			} else {
				this.arrowView.setVisibility(View.INVISIBLE);
				((FilterItem) BookStorePage.getGroupThreeItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(false);
			}

		} else if (FilterGridAdapter.getGroupIndex(this.owner) == 3) {
			if (this.arrowView.getVisibility() == View.INVISIBLE) {
				this.arrowView.setVisibility(View.VISIBLE);
				((FilterItem) BookStorePage.getGroupFourItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(true);
			} else {
				this.arrowView.setVisibility(View.INVISIBLE);
				((FilterItem) BookStorePage.getGroupFourItems(FilterGridAdapter.getHost(this.owner)).get(this.index)).setSelected(false);
			}

		}
	}
}
