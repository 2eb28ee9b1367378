/*
 * Handles a pick in the page-flip list dialog: it shows the chosen name, saves its index as
 * SettingPageSwitch, then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class ScreenDisplayFontDialogListener implements DialogInterface.OnClickListener
{
	final ScreenDisplayActivity activity;

	ScreenDisplayFontDialogListener(ScreenDisplayActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	  // which must be a valid index into pageFlipNames; the value saved is the index, such as "2",
	  // not the name.
	  String name = activity.pageFlipNames[which];
	  ScreenDisplayActivity.getTurnText(activity).setText(name);
	  activity.getDataAccess().saveSetting("SettingPageSwitch", String.valueOf(which));
	  DialogHelper2.dismissDialog(dialog);
	}
}
