/*
 * Saves the checkbox state as the setting SettingBig5 through the activity's data access, storing
 * "1" when checked and "0" otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreBig5Listener implements CompoundButton.OnCheckedChangeListener
{
	final MoreActivity activity;

	MoreBig5Listener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.getDataAccess().saveSetting("SettingBig5", isChecked ? "1" : "0");
	}
}
