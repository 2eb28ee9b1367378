/*
 * Forwards a click on a DragableTabCenter child to the tab's listener as onScrollChanged, passing
 * the child's Integer tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class DragableTabCenterClickListener implements View.OnClickListener {
	DragableTabCenterClickListener(DragableTabCenter tab1) {
		tab = tab1;
	}
	
	@Override
	public final void onClick(View v) {
		tab.listener.onScrollChanged((Integer) v.getTag());
	}

	final DragableTabCenter tab;
}
