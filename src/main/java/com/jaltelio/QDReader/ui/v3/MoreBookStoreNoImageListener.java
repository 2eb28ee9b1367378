/*
 * Saves the checkbox state as SettingBookStoreNoImage, "1" when checked and "0" otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreBookStoreNoImageListener implements CompoundButton.OnCheckedChangeListener
{
	final MoreActivity activity;

	MoreBookStoreNoImageListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.getDataAccess().saveSetting("SettingBookStoreNoImage", isChecked ? "1" : "0");
		// SettingNewIcon11 is written as "1" on every change, whichever way the box moves.
		activity.getDataAccess().saveSetting("SettingNewIcon11", "1");
	}
}
