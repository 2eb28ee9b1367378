/*
 * Hides the panel's emoji grid when the watched view is clicked, and leaves the face button's icon
 * and tag unchanged.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
	HidePanelClickListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		CommentPopupView.getEmojiGrid(panel).setVisibility(View.GONE);
	}

	final CommentPopupView panel;
}
