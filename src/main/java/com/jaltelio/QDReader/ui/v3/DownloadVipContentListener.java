/*
 * Stores the VIP-content download switch from MoreActivity as "1" or "0" under
 * SettingDownloadVipContentMutil whenever it changes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class DownloadVipContentListener implements CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    DownloadVipContentListener(MoreActivity moreactivity) {
        activity = moreactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.getDataAccess().saveSetting("SettingDownloadVipContentMutil", flag ? "1" : "0");
        // Set to "1" on every change, whether the switch went on or off.
        activity.getDataAccess().saveSetting("SettingNewIcon10", "1");
    }
}
