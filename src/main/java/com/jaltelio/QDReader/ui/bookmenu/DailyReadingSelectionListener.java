/*
 * Shows a toast when the daily-reading gallery selection reaches an end of dailyData.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DailyReadingSelectionListener implements AdapterView.OnItemSelectedListener {
	final DailyReadingActivity activity;

	DailyReadingSelectionListener(DailyReadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The bound is length minus one, so selecting the last entry (index 4 of 5) already
		// triggers the toast, as does any negative position.
		if (position<0||position>=activity.dailyData.length()-1) {
			Toast toast = Toast.makeText(activity, "不可以再滑动了！", 2000);
			toast.show();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		String message = "onNothingSelected";
		String tag = String.valueOf(message);
	}
}
