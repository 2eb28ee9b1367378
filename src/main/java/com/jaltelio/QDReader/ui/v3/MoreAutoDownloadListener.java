/*
 * Saves the More screen's auto-download toggle each time it flips. The setting
 * SettingAutoDownloadBookMark is stored as "1" when checked and "0" when unchecked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class MoreAutoDownloadListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    MoreAutoDownloadListener(MoreActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.getDataAccess().saveSetting("SettingAutoDownloadBookMark", isChecked ? "1" : "0");
    }
}
