package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RecommendBackClickListener implements View.OnClickListener {
	final RecommendView owner;

	RecommendBackClickListener(RecommendView view) {
		this.owner = view;
	}

	/**
	 * Back from a recommend detail page: only delegates to the page host. This listener keeps no
	 * state of its own.
	 */
	public final void onClick(View v) {
		owner.pageHost.showPreviousPage();
	}
}
