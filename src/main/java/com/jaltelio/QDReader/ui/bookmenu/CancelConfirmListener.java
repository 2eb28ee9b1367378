package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

/**
 * Confirms cancelling auto-buy for the selected books; the work runs on the activity's worker.
 */
final class CancelConfirmListener implements DialogInterface.OnClickListener
{
	CancelConfirmListener(AutoBuyActivity autobuyactivity)
	{
		activity = autobuyactivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		AutoBuyActivity.startWorker(activity);
	}

	final AutoBuyActivity activity;
}
