/*
 * Applies a selection to a DragableTabCenter. The chosen TextView is disabled, drawn opaque white
 * and smoothly scrolled toward the middle of the strip. Every other child is re-enabled and drawn
 * light gray, so each selection undoes the one before.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class DragableTabCenterListener implements OnTabChangeListener {
	DragableTabCenterListener(DragableTabCenter tab1) {
		tab = tab1;
	}

	@Override
	public final void onTabSelected(int index) {
		for (int i = 0; i < tab.container.getChildCount(); i++) {
			TextView childView = (TextView) tab.container.getChildAt(i);
			if (i == index) {
				childView.setEnabled(false);
				childView.setTextColor(0xffffffff);
				
				// scroll so that the selected tab sits in the middle
				int scrollToX = childView.getLeft()
						- (tab.getWidth() - childView.getWidth()) / 2;
			    // For example, a child at left 300 in a 400-wide strip with width 100 gives 300 -
			    // 150 = 150.
			    tab.scrollView.smoothScrollTo(scrollToX, 0);
			} else {
				childView.setEnabled(true);
				childView.setTextColor(0xffcccccc);
			}
		}

		if (tab.callback != null) {
			FeedbackListener feedbacklistener = tab.callback;
		}
	}
	
	@Override
	public final void onScrollChanged(int distance){}
	
	final DragableTabCenter tab;
}
