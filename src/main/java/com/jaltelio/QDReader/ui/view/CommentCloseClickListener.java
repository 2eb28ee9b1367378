package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {
	CommentCloseClickListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.forumView.dismissPopup();
	}

	final CommentPopupView panel;
}
