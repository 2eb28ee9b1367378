/*
 * Writes the HD switch state from MoreActivity into setting SettingHD on each change, "1" for
 * checked and "0" for unchecked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class HdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    HdCheckedListener(MoreActivity moreactivity) {
        activity = moreactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.getDataAccess().saveSetting("SettingHD", flag ? "1" : "0");
    }
}
