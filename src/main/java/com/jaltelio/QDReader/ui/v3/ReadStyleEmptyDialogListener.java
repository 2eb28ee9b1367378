package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

/**
 * Ignores every button and its index; nothing is stored or changed.
 */
final class ReadStyleEmptyDialogListener implements DialogInterface.OnClickListener
{
	final ReadStyleActivity activity;

	ReadStyleEmptyDialogListener(ReadStyleActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
