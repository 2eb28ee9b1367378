/*
 * The background work started when the user confirms a plugin download. It builds a
 * DownloadStarter from the activity's app and starts it with the request code carried from the
 * dialog.
 */
package com.jaltelio.QDReader.model;

import com.jaltelio.QDReader.stat.DownloadStarter;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

final class UpdateInstallTask implements Runnable {
	private final BaseActivity activity;
	final ConfirmDownloadListener confirmListener;
	private final int requestCode;

	UpdateInstallTask(ConfirmDownloadListener confirmListener, BaseActivity activity, int requestCode) {
		this.confirmListener = confirmListener;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
    public final void run() {
		// Runs on the plain thread started by ConfirmDownloadListener, not on the UI thread.
		new DownloadStarter(this.activity.app).start(this.requestCode);
	}

}
