/*
 * Dialog button handler that ends the app process with exit status 0, whichever button index is
 * passed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitAppDialogListener implements DialogInterface.OnClickListener
{
	final MoreClickListener owner;

	ExitAppDialogListener(MoreClickListener owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		System.exit(0);
	}
}
