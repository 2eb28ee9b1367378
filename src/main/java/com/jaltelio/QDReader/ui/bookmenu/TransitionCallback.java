/*
 * Callback that sets the platform's slide-in-left and slide-out-right animations as the activity's
 * pending transition, used by its next start or finish.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.support.Callback;

final class TransitionCallback implements Callback {
	final TextReadActivity activity;
	
	TransitionCallback(TextReadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void call() {
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
