/*
 * The positive-button handler of the plugin update dialog. It first passes the stored download URL
 * to the activity's openViewUrl. It then starts a new background thread running UpdateInstallTask,
 * which starts a DownloadStarter with the stored request code. UpdateChecker supplies the plugin's
 * apk name as the URL and its plugin id as the request code.
 */
package com.jaltelio.QDReader.model;

import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
	private final String downloadUrl;
	private final BaseActivity activity;
	private final int requestCode;

	ConfirmDownloadListener(String downloadUrl, BaseActivity activity, int requestCode) {
		this.downloadUrl = downloadUrl;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
    public final void onClick(DialogInterface dialog, int id) {
		this.activity.openViewUrl(this.downloadUrl);
		// The thread is not kept or joined; the click returns as soon as it is started.
		new Thread(new UpdateInstallTask(this, activity, requestCode)).start();
	}
}
