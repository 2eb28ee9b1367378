/*
 * Dialog button handler for ReadStyleActivity whose onClick takes no action of its own when any
 * button is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ReadStyleBgImageCancelListener implements DialogInterface.OnClickListener
{
	final ReadStyleActivity activity;

	ReadStyleBgImageCancelListener(ReadStyleActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
