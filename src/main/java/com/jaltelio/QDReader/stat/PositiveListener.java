package com.jaltelio.QDReader.stat;

import android.content.DialogInterface;

/**
 * "Update" in the update dialog: shows the download progress and fetches the package.
 */
final class PositiveListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	PositiveListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showProgressDialog();
		AppUpdater.startDownload(updater, AppUpdater.getApkName(updater));
	}
}
