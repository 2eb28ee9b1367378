/*
 * Click handler that closes the DirectoryActivity it was built with, whichever view was clicked.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DirectoryFinishClickListener implements View.OnClickListener {
	
	
	final DirectoryActivity activity;

	DirectoryFinishClickListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
