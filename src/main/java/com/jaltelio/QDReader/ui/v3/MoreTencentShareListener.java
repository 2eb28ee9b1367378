/*
 * Saves the checkbox state as the setting SettingTencentShare, storing "1" when checked and "0"
 * otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreTencentShareListener implements CompoundButton.OnCheckedChangeListener
{
	final MoreActivity activity;

	MoreTencentShareListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.getDataAccess().saveSetting("SettingTencentShare", isChecked ? "1" : "0");
	}
}
