/*
 * Dialog button handler that flips the checked state of MoreActivity's checkbox, reached through
 * the owning RestartConfirmClickListener, whichever button is pressed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class MoreAutoCheckDialogListener implements DialogInterface.OnClickListener
{
	final RestartConfirmClickListener owner;

	MoreAutoCheckDialogListener(RestartConfirmClickListener owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	    // Each branch fetches the same checkbox again: checked becomes unchecked, and unchecked
	    // becomes checked.
	    if (MoreActivity.getHdCheckBox(RestartConfirmClickListener.getActivity(owner)).isChecked())
	      MoreActivity.getHdCheckBox(RestartConfirmClickListener.getActivity(owner)).setChecked(false);
	    else
	      MoreActivity.getHdCheckBox(RestartConfirmClickListener.getActivity(owner)).setChecked(true);
	}
}
