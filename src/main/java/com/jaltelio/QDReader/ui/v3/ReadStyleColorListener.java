/*
 * Saves a picked color as its decimal int string, such as -16777216 for opaque black. The flag
 * given at construction decides whether it goes to the font color setting or the background color
 * setting.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.bookmenu.ColorChangeListener;

final class ReadStyleColorListener implements ColorChangeListener {
    final ReadStyleActivity activity;
    private final boolean isFontColor;

    ReadStyleColorListener(ReadStyleActivity activity, boolean isFontColor) {
        this.activity = activity;
        this.isFontColor = isFontColor;
    }

    @Override
    public final void onColorChanged(int color) {
        if (this.isFontColor) {
            this.activity.getDataAccess().saveSetting("SettingFontColor", String.valueOf(color));
            return;
        }
        // A background color also writes "-999" to SettingBackImage alongside the color.
        this.activity.getDataAccess().saveSetting("SettingBackColor", String.valueOf(color));
        this.activity.getDataAccess().saveSetting("SettingBackImage", "-999");
    }
}
