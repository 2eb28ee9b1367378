/*
 * Runnable that sets RESULT_OK on the batch book activity reached through the select listener and
 * then finishes that activity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;

final class FinishActivityRunnable implements Runnable {
	public final void run() {
		BatchBookSelectListener.getActivity(outer).setResult(Activity.RESULT_OK);
		BatchBookSelectListener.getActivity(outer).finish();
	}

	FinishActivityRunnable(BatchBookSelectListener listener) {
		this.outer = listener;
	}

	final BatchBookSelectListener outer;
}
