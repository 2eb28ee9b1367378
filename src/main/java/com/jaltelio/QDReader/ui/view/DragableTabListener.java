/*
 * Recolours DragableTab's children when a tab is selected: black for the chosen one and dark gray
 * for the rest. It also sizes the container's items from a distance.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class DragableTabListener implements OnTabChangeListener {
	DragableTabListener(DragableTab tab1) {
		tab = tab1;
	}

	@Override
	public final void onTabSelected(int index) {
		for (int i = 0; i < tab.container.getChildCount(); i++) {
			TextView childView = (TextView) tab.container.getChildAt(i);
			if (i == index) {
				childView.setTextColor(0xff000000);
			} else {
				childView.setTextColor(0xff333333);
			}
		}

		if (tab.callback != null) {
			TabCallback tabcallback = tab.callback;
		}
	}
	
	@Override
	public final void onScrollChanged(int distance) {
		// Splits the distance evenly, so 720 over 4 children gives an itemWidth of 180; the
		// division drops any remainder, and it throws when there are no children.
		tab.container.itemWidth = distance / tab.container.getChildCount();
		tab.container.postInvalidate();
	}

	final DragableTab tab;
}
