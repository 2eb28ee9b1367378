/*
 * Handles a pick in the font dialog by dismissing the dialog and storing the chosen font under the
 * SettingFont key.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.ContentHelper;

import java.io.File;

final class FontChoiceListener implements android.content.DialogInterface.OnClickListener {

    private final File[] fontFiles;
    final SettingActivity settingActivity;

    FontChoiceListener(SettingActivity settingActivity, File[] fontFiles) {
        this.settingActivity = settingActivity;
        this.fontFiles = fontFiles;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        if (dialog != null) {
            com.jaltelio.QDReader.support.DialogHelper2
                    .dismissDialog(dialog);
        }
        // item 0 is the default font, the rest map to fontFiles
        if (which == 0) {
            // An empty path is stored for the default font.
            ContentHelper.store(settingActivity.getDataAccess(),
                    "SettingFont", "");
        } else {
            // fontFiles must be in the same order as the list items after the first, e.g. item 3
            // reads fontFiles[2]; which must not exceed fontFiles.length.
            File fontFile = fontFiles[which - 1];
            ContentHelper.store(settingActivity.getDataAccess(),
                    "SettingFont", fontFile.getAbsolutePath());
        }
    }
}
