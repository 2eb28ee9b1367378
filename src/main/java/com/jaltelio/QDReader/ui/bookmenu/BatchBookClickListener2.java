package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

/**
 * Opens the batch book activity's move-category dialog when clicked.
 */
final class BatchBookClickListener2 implements android.view.View.OnClickListener
{
	BatchBookClickListener2(BatchBookActivity batchbookactivity) {
		batchBookActivity = batchbookactivity;
	}

	public final void onClick(View view) {
		batchBookActivity.showMoveCategoryDialog();
	}

	final BatchBookActivity batchBookActivity;
}
