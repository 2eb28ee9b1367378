package com.quararex.recommend.ui;

import android.view.View;

/**
 * The title bar's back button: closes the screen.
 */
final class BackButtonListener implements View.OnClickListener {

	final RecmdAppActivity activity;

	BackButtonListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
