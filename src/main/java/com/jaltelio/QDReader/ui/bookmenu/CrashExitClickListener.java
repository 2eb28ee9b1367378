package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class CrashExitClickListener implements DialogInterface.OnClickListener {
	
	
	final CrashActivity activity;

	CrashExitClickListener(CrashActivity activity) {
		this.activity = activity;
	}

	/**
	 * The error report is sent first, on its own thread as the network is not used on the main
	 * one, while the activity is still alive, and only then is it finished.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(new Runnable() {
			public void run() {
				CrashActivity.sendErrorReport(activity);
				activity.finish();
			}
		}).start();
	}
}
