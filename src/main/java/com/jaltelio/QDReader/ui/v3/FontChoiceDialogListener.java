/*
 * Applies a font picked in a dialog: it dismisses the dialog, then saves either an empty string or
 * a font file's absolute path under SettingFont through the activity's data access.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

import java.io.File;

final class FontChoiceDialogListener implements DialogInterface.OnClickListener {
  final ReadStyleActivity activity;
  private final File[] fontFiles;

  FontChoiceDialogListener(ReadStyleActivity paramReadStyleActivity,
      File[] paramArrayOfFile) {
    this.activity = paramReadStyleActivity;
    this.fontFiles = paramArrayOfFile;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (paramDialogInterface != null)
      DialogHelper2.dismissDialog(paramDialogInterface);
    // Entry 0 is the default font; the rest map to fontFiles shifted by one.
    if (paramInt == 0) {
      ContentHelper.store(this.activity.getDataAccess(), "SettingFont", "");
    } else {
      // Example: with three font files the dialog has four entries, and clicking position 2 stores
      // the path of fontFiles[1]; position 0 never reads this array.
      File localFile = this.fontFiles[(paramInt - 1)];
      ContentHelper.store(this.activity.getDataAccess(), "SettingFont",
          localFile.getAbsolutePath());
    }
  }
}
