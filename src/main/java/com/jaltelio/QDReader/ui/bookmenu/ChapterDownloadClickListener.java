/*
 * Dialog click handler that reaches the activity through ShowMessageRunnable.getActivity. Only
 * when HttpUtil reports no network does it show the stored message as a long toast through the
 * activity's toaster; with a network it does nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.HttpUtil;

final class ChapterDownloadClickListener implements DialogInterface.OnClickListener {

	final ShowMessageRunnable runnable;
	private final String message;

	ChapterDownloadClickListener(ShowMessageRunnable runnable, String message) {
		this.runnable = runnable;
		this.message = message;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!HttpUtil.isNetworkAvailable(ShowMessageRunnable
				.getActivity(runnable)))
			ShowMessageRunnable.getActivity(runnable).toaster.show(
					ShowMessageRunnable.getActivity(runnable), message,
					Toast.LENGTH_LONG);
	}
}
