/*
 * Hides the panel's emoji grid on any touch of the watched view and returns false, so the view
 * still handles the touch itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
	HideOnTouchListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		CommentPopupView.getEmojiGrid(panel).setVisibility(View.GONE);
		return false;
	}

	final CommentPopupView panel;
}
