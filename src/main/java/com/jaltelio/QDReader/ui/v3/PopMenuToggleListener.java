/*
 * Saves the pop-up menu switch as SettingPopMenu with inverted values: checked stores "0" and
 * unchecked stores "1", unlike the other toggles here.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class PopMenuToggleListener implements CompoundButton.OnCheckedChangeListener {
  final ScreenDisplayActivity activity;

  PopMenuToggleListener(ScreenDisplayActivity paramScreenDisplayActivity) {
    this.activity = paramScreenDisplayActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton,
      boolean paramBoolean) {
    this.activity.getDataAccess().saveSetting("SettingPopMenu",
        paramBoolean ? "0" : "1");
  }
}
