/*
 * Click listener whose only action is to call confirmDeleteBooks on the batch book activity it was
 * built with.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class BatchBookButtonListener implements View.OnClickListener {
	public final void onClick(View v) {
		batchBookActivity.confirmDeleteBooks();
	}
	
	BatchBookButtonListener(BatchBookActivity activity) {
		this.batchBookActivity = activity;
	}
	
	final BatchBookActivity batchBookActivity;
}
