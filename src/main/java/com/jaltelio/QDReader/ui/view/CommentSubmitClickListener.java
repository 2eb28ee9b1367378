/*
 * Handles a click by passing the panel given at construction to CommentPopupView.submitComment.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CommentSubmitClickListener implements View.OnClickListener {
	CommentSubmitClickListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		CommentPopupView.submitComment(panel);
	}

	/**
	 * The click never reads the clicked view, only this panel.
	 */
	final CommentPopupView panel;
}
