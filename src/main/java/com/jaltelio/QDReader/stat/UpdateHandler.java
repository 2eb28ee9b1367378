/*
 * Turns messages from AppUpdater into UI work on the handler's thread. It shows the update dialog
 * or steps the progress bar. When the download ends, it closes the progress dialog, opens the
 * downloaded file with an installer intent and tells the callback.
 */
package com.jaltelio.QDReader.stat;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.support.DialogHelper2;

import java.io.File;

final class UpdateHandler extends Handler {
	final AppUpdater updater;

	UpdateHandler(AppUpdater updater)
	{
		super();
		this.updater = updater;
	}

	// 1: show the update dialog, 2: advance download progress, 3: download finished
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			updater.showUpdateDialog();
			break;
		case 2:
			AppUpdater.getProgressDialog(updater).incrementProgressBy(msg.arg1);
			break;
		case 3:
			if (AppUpdater.getProgressDialog(updater) != null)
				DialogHelper2.dismissDialog(AppUpdater.getProgressDialog(updater));
			File file = (File) msg.obj;
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The Android package MIME type lets the system package installer take the file: URI.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			updater.activity.startActivity(intent);
			// This runs after the installer activity is started, and the updater's callback must
			// be set.
			AppUpdater.getCallback(updater).onDownloadFinished();
			break;
		default:
			break;
		}
	}
}
