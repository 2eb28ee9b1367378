/*
 * Opens the FindView's search when a touch is released, consuming only ACTION_UP. Other actions
 * return false, so normal touch handling still gets them.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchReleaseListener implements View.OnTouchListener {
	final FindView owner;

	TouchReleaseListener(FindView view) {
		owner = view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			FindView.openSearch(owner);
			return true;
		}
		return false;
	}
}
