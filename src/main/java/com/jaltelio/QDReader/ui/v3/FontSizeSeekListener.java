/*
 * Turns seek-bar progress into a font size, shows it in two labels of the activity and saves it as
 * SettingFontSize on every progress change, including while the user drags.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ReadStyleActivity activity;

  FontSizeSeekListener(ReadStyleActivity paramReadStyleActivity) {
    this.activity = paramReadStyleActivity;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
      boolean paramBoolean) {
    // Progress is offset by 12, so progress 0 gives size 12 and progress 8 gives 20; the value is
    // read from the bar, not from the callback argument.
    int fontSize = paramSeekBar.getProgress() + 12;
    this.activity.fontSizeDialogText.setText("字体大小：" + fontSize);
    this.activity.fontSizeText.setText(String.valueOf(fontSize) + "号字");
    this.activity.getDataAccess().saveSetting("SettingFontSize",
        String.valueOf(fontSize));
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar) {
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar) {
  }
}
