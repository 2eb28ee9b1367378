package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CommentRefreshClickListener implements View.OnClickListener {
	CommentRefreshClickListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.forumView.dismissPopup();
	}

	final CommentPopupView panel;
}
