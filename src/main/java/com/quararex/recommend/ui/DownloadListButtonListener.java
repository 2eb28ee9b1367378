package com.quararex.recommend.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the download list.
 */
final class DownloadListButtonListener implements View.OnClickListener {

	final RecmdAppActivity activity;

	DownloadListButtonListener(RecmdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, DownloadApkActivity.class));
	}
}
