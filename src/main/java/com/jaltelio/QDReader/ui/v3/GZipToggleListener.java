/*
 * Keeps the GZip choice in two places at once: it saves "1" or "0" as SettingGZip and sets the
 * application's gzipSetting field to the same number, so the in-memory value matches the stored
 * one without a reload.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class GZipToggleListener implements CompoundButton.OnCheckedChangeListener {
  final MoreActivity activity;

  GZipToggleListener(MoreActivity paramMoreActivity) {
    this.activity = paramMoreActivity;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton,
      boolean paramBoolean) {
    if (paramBoolean) {
      this.activity.getDataAccess().saveSetting("SettingGZip", "1");
      this.activity.application.gzipSetting =1;
    } else {
      this.activity.getDataAccess().saveSetting("SettingGZip", "0");
      this.activity.application.gzipSetting =0;
    }
  }
}
