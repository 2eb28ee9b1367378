/*
 * Click handler that calls DirectoryActivity's static downloadDirectory for the activity it was
 * built with, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DirectoryDownloadClickListener implements View.OnClickListener {
	
	
	final DirectoryActivity activity;

	DirectoryDownloadClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		DirectoryActivity.downloadDirectory(activity);
	}
}
