/*
 * Saves the checkbox state as the setting SettingIsPraise through the activity's data access, "1"
 * when checked and "0" otherwise.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreSettingIsPraiseListener implements CompoundButton.OnCheckedChangeListener
 {
 	final MoreActivity activity;

 	MoreSettingIsPraiseListener(MoreActivity activity)
 	{
 		this.activity = activity;
 	}

      public final void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        activity.getDataAccess().saveSetting("SettingIsPraise", isChecked ? "1" : "0");
      }
  }
