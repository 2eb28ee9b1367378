/*
 * Saves the auto-download-next-chapter switch of MoreActivity as setting
 * SettingAutoDownloadNextChapter, "1" when checked and "0" when not, each time the switch changes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class AutoDownloadListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    AutoDownloadListener(MoreActivity moreactivity) {
        activity = moreactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.getDataAccess().saveSetting("SettingAutoDownloadNextChapter", flag ? "1" : "0");
    }
}
