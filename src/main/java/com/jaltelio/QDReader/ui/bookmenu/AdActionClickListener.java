/*
 * Handles a click on the cover ad by stopping its timer and then acting on adKey. A Url key opens
 * adValue as a link, while ShowBook and OpenBook read adValue as a book id and replace the ad
 * screen with the matching activity.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

final class AdActionClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		// The timer is cancelled first so it stops running once the user has acted on the ad.
		if (coverAdActivity.adTimer != null)
			coverAdActivity.adTimer.cancel();
		if ("Url".equals(coverAdActivity.adKey)) {
			// An openType of 0 selects openUrl, and any other value selects openViewUrl.
			if (coverAdActivity.openType == 0)
				coverAdActivity.openUrl(coverAdActivity.adValue);
			else
				coverAdActivity.openViewUrl(coverAdActivity.adValue);
		} else if ("ShowBook".equals(coverAdActivity.adKey)) {
			Intent detail = new Intent(coverAdActivity, ShowBookActivity.class);
			// Integer.valueOf throws NumberFormatException if adValue is not a decimal integer.
			detail.putExtra("QDBookId", Integer.valueOf(coverAdActivity.adValue));
			coverAdActivity.startActivity(detail);
			coverAdActivity.finish();
		} else if ("OpenBook".equals(coverAdActivity.adKey)) {
			Intent textRead = new Intent(coverAdActivity, com.jaltelio.QDReader.ui.v3.TextReadActivity.class);
			textRead.putExtra("BookId", Integer.valueOf(coverAdActivity.adValue));
			coverAdActivity.startActivity(textRead);
			coverAdActivity.finish();
		}
	}
	
	AdActionClickListener(CoverADActivity activity) {
		this.coverAdActivity = activity;
	}
	
	final CoverADActivity coverAdActivity;
}
