/*
 * Saves the share checkbox state on each toggle under SettingSinaShare: "1" when checked and "0"
 * when unchecked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class SinaShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    SinaShareCheckListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.getDataAccess().saveSetting("SettingSinaShare", isChecked ? "1" : "0");
    }
}
