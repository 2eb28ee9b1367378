/*
 * Closes the IAPActivity it was built with whenever the attached view is clicked, setting no
 * result first.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class IapCloseListener implements View.OnClickListener {
	final IAPActivity activity;

	IapCloseListener(IAPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
