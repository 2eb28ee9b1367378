/*
 * Click handler that only finishes the InteractionActivity it holds, so any view it is attached to
 * acts as a close button.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class InteractionCloseListener implements View.OnClickListener {
	final InteractionActivity activity;

	InteractionCloseListener(InteractionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
