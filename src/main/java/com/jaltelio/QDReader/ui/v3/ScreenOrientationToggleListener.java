/*
 * Saves the screen orientation switch as SettingScreenOrientation, "1" when checked and "0" when
 * unchecked, through the activity's data access on every change; the layout itself is not changed
 * here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class ScreenOrientationToggleListener
        implements CompoundButton.OnCheckedChangeListener {
  final ScreenDisplayActivity activity;

  ScreenOrientationToggleListener(ScreenDisplayActivity paramScreenDisplayActivity) {
    this.activity = paramScreenDisplayActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton,
                                     boolean paramBoolean) {
    this.activity.getDataAccess().saveSetting(
            "SettingScreenOrientation",
            paramBoolean ? "1" : "0");
  }
}
