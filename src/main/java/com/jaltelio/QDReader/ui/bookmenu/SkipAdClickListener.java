/*
 * Skip button handler that cancels the ad timer, starts MainActivity from the activity's context
 * and finishes the ad screen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

final class SkipAdClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		coverAdActivity.adTimer.cancel();
		Intent intent = new Intent(coverAdActivity.context, MainActivity.class);
		coverAdActivity.startActivity(intent);
		coverAdActivity.finish();
	}
	
	SkipAdClickListener(CoverADActivity activity) {
		this.coverAdActivity = activity;
	}
	
	final CoverADActivity coverAdActivity;
}
