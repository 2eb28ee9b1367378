/*
 * Drives the font size seek bar. While the bar is dragged, the value text shows progress times
 * 0.1. The size goes to the panel's callback only when the bar is released.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.SeekBar;

final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final FontSizePanel panel;

    FontSizeSeekBarListener(FontSizePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.panel.valueText.setText(new StringBuilder(String.valueOf(this.panel.seekBar.getProgress() * 0.1)).toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // For example, progress 160 gives about 16.0.
        float f = 0.1F * (float) seekBar.getProgress();
        this.panel.callback.applyFontSize(Float.valueOf(f));
    }

}
