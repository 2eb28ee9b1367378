/*
 * Saves the volume-key paging switch as SettingVolumeKeyPage, "1" when checked and "0" when not,
 * each time it changes, through the activity's data access.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class VolumeKeyPageToggleListener implements CompoundButton.OnCheckedChangeListener {
  final MoreActivity activity;

  VolumeKeyPageToggleListener(MoreActivity paramMoreActivity) {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton,
      boolean paramBoolean) {
    this.activity.getDataAccess().saveSetting("SettingVolumeKeyPage",
        paramBoolean ? "1" : "0");
  }
}
