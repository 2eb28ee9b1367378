/*
 * Confirm handler for a BuyChapterActivity dialog: whichever button is pressed, it shows the
 * loading view, hides the content, and starts the buy thread with arguments 3 and 0 and the
 * message given at construction.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.view.View;

final class BuyChapterConfirmListener implements DialogInterface.OnClickListener {
	
	
	final BuyChapterActivity activity;
	private final String message;

	BuyChapterConfirmListener(BuyChapterActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
		BuyChapterActivity.startBuyThread(activity, 3, 0, message);
	}
}
