package com.quararex.recommend.ui;

import android.view.View;

/**
 * The failed layout's retry button: loads the page again.
 */
final class RefreshButtonListener implements View.OnClickListener {

	final RecmdAppActivity activity;

	RefreshButtonListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadPage();
	}
}
