/*
 * Saves the checkbox state as SettingDownloadVibrate, "1" when checked and "0" otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreDownloadVibrateListener implements CompoundButton.OnCheckedChangeListener
{
	final MoreActivity activity;

	MoreDownloadVibrateListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.getDataAccess().saveSetting("SettingDownloadVibrate", isChecked ? "1" : "0");
		// SettingNewIcon9 is written as "1" on every change, whichever way the box moves.
		activity.getDataAccess().saveSetting("SettingNewIcon9", "1");
	}
}
