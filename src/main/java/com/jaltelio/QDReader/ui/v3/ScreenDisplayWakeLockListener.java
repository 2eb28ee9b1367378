/*
 * Acts on a pick from the screen wake-lock list. It puts the matching name from the activity's
 * wakeLockNames into the label and saves the index as SettingWakeLock. The index is stored
 * zero-based, unlike the background image setting. It then closes the dialog through
 * DialogHelper2.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class ScreenDisplayWakeLockListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;

    ScreenDisplayWakeLockListener(ScreenDisplayActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        ScreenDisplayActivity.getShutText(this.activity).setText(this.activity.wakeLockNames[which]);
        this.activity.getDataAccess().saveSetting("SettingWakeLock", String.valueOf(which));
        DialogHelper2.dismissDialog(dialog);
    }
}
