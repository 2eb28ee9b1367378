/*
 * Saves the full-screen switch state as SettingFullScreen, "1" when checked and "0" when not,
 * through the activity's data access; nothing else changes here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class FullScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
  final ScreenDisplayActivity activity;

  FullScreenToggleListener(ScreenDisplayActivity paramScreenDisplayActivity) {
    this.activity = paramScreenDisplayActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton,
      boolean paramBoolean) {
    this.activity.getDataAccess().saveSetting("SettingFullScreen",
        paramBoolean ? "1" : "0");
  }
}
