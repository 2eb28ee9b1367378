/*
 * Closes the download-chapter screen when the attached view is clicked, by finishing the activity
 * it was built with.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DownloadChapterBackListener implements View.OnClickListener {
	final DownloadChapterActivity activity;
	DownloadChapterBackListener(DownloadChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
