/*
 * When the timer fires, calls skipToMain on the CoverADActivity it holds; run executes on the
 * Timer's background thread.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import java.util.TimerTask;

final class CoverADTimerTask extends TimerTask {

	@Override
	public void run() {
		CoverADActivity.skipToMain(coverADActivity);
	}

	CoverADTimerTask(CoverADActivity activity) {
		coverADActivity = activity;
	}

	final CoverADActivity coverADActivity;
}
