/*
 * Opens the move-category dialog of the BatchBookActivity given at construction, whichever view
 * was clicked.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class BatchBookMoveClickListener implements android.view.View.OnClickListener
{
	BatchBookMoveClickListener(BatchBookActivity batchbookactivity) {
		batchBookActivity = batchbookactivity;
	}

	public final void onClick(View view) {
		batchBookActivity.showMoveCategoryDialog();
	}

	final BatchBookActivity batchBookActivity;
}
