/*
 * Acts on a pick from the reading-background list. It shows the picked name, records the index on
 * the activity, and then either saves the background setting or, for one index, opens an image
 * picker. It closes the dialog in both cases.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class ReadStyleDialogListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;
    private final String[] items;

    ReadStyleDialogListener(ReadStyleActivity activity2, String[] strArr) {
        this.activity = activity2;
        this.items = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        String backName = this.items[which];
        ReadStyleActivity.getBackBgText(this.activity).setText(backName);
        // The index is stored as a string before the branch. Index 6, the seventh item, opens the
        // picker and saves nothing here. Every other index is saved one-based, so index 0 is
        // stored as "1".
        this.activity.pendingValue = String.valueOf(which);
        if (!this.activity.pendingValue.equalsIgnoreCase("6")) {
            this.activity.getDataAccess().saveSetting("SettingBackImage", String.valueOf(which + 1));
        } else {
            this.activity.openImagePicker();
        }
        DialogHelper2.dismissDialog(dialog);
    }
}
