/*
 * Click handler that closes the batch-book screen with RESULT_CANCELED, so the caller gets a
 * cancel result and no books are changed.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.view.View;

final class BatchBookCancelListener implements View.OnClickListener {

	final BatchBookActivity activity;

	BatchBookCancelListener(BatchBookActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
