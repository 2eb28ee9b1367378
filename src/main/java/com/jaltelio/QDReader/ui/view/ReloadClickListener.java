/*
 * Puts a loading message in the panel's footer, then asks the panel to load the next page of
 * comments.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	ReloadClickListener(CommentPopupView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.footerName.setText("加载中...");
		panel.loadNextPage();
	}

	final CommentPopupView panel;
}
