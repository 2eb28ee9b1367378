/*
 * Applies a line-height pick from ReadStyleActivity's choice dialog to both the shown label and
 * the stored setting, then closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

final class ReadStyleChoiceListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;

    ReadStyleChoiceListener(final ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String str = activity.lineHeightArray[which];
        ReadStyleActivity.getLineHeightText(activity).setText(str);
        // The setting stores the chosen index, not the label. Picking the third entry saves "2"
        // under SettingLineHeight, while lineHeightArray[2] is what the text view shows.
        activity.settingText = String.valueOf(which);
        activity.getDataAccess().saveSetting("SettingLineHeight", activity.settingText);
        DialogHelper2.dismissDialog(dialog);
    }
}
