/*
 * Follows the brightness seek bar. On every progress change it shows the value as a percent and
 * saves the brightness settings. Changes made in code are saved too, since fromUser is not
 * checked. The start and stop tracking callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

final class ScreenDisplaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ScreenDisplayActivity activity;

    ScreenDisplaySeekBarListener(ScreenDisplayActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int brightValue = seekBar.getProgress();
        // The label shows the raw progress, for example "40%", while the saved value below is one
        // higher.
        ScreenDisplayActivity.getLightText(this.activity).setText(new StringBuilder(String.valueOf(brightValue)).append("%").toString());
        // A negative value only sets the system-brightness flag to "1". Otherwise the flag is "0"
        // and brightness is stored as progress plus one, so 0 becomes "1" and 99 becomes "100".
        if (brightValue < 0) {
            this.activity.getDataAccess().saveSetting("SettingSystemBrightness", "1");
            return;
        }
        this.activity.getDataAccess().saveSetting("SettingSystemBrightness", "0");
        this.activity.getDataAccess().saveSetting("SettingBrightness", String.valueOf(brightValue + 1));
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
