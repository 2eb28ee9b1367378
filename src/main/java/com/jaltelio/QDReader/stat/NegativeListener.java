package com.jaltelio.QDReader.stat;

import android.content.DialogInterface;

/**
 * "Cancel" in the update dialog: closes it and tells the callback.
 */
final class NegativeListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	NegativeListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (AppUpdater.getCallback(updater) != null) {
			AppUpdater.getCallback(updater).onDownloadCancelled();
		}
	}
}
