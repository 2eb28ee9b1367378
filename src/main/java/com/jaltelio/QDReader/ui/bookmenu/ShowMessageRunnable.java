/*
 * Shows the message in an alert dialog titled "提示" (notice) with a single "确认" (confirm) button.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;

final class ShowMessageRunnable implements Runnable {
	final BuyActivity activity;
	private final String message;

	/**
	 * Static accessor for the activity held by the given runnable.
	 */
	static BuyActivity getActivity(ShowMessageRunnable chapterDownloadTask) {
		return chapterDownloadTask.activity;
	}

	ShowMessageRunnable(BuyActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		// Skips the dialog once the activity is finishing, so none is built for a closing window.
		if (!this.activity.isFinishing()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
			alertDialogBuilder.setMessage(this.message);
			alertDialogBuilder.setTitle("提示");
			alertDialogBuilder.setPositiveButton("确认", 
					new ChapterDownloadClickListener(
					this, this.message));
			alertDialogBuilder.show();
		}
	}
}
