/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever button index is
 * passed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ExitAndCheckDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * owner leads to the MoreActivity whose checkbox the handler refers to.
	 */
	final RestartConfirmClickListener owner;

	ExitAndCheckDialogListener(RestartConfirmClickListener owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		System.exit(0);
		MoreActivity.getHdCheckBox(RestartConfirmClickListener.getActivity(owner)).setChecked(true);
	}
}
