/*
 * Click listener that finishes the daily reading activity whenever its view is clicked.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class DailyReadingCloseListener implements View.OnClickListener {
	final DailyReadingActivity activity;

	DailyReadingCloseListener(DailyReadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
