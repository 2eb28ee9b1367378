/*
 * Handles a pick in the auto-sync delay dialog: it closes the dialog, stores the key at the picked
 * index under SettingAutoSyncBookCaseDelay, and shows a toast with a fixed prefix followed by the
 * matching label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

final class AutoSyncDelayDialogListener implements DialogInterface.OnClickListener {
  final MoreActivity activity;
  /**
   * keys and values are parallel arrays indexed by the clicked position, so the position must be
   * valid in both: keys supplies the stored value and values the label shown.
   */
  private final String[] keys;
  private final String[] values;

  AutoSyncDelayDialogListener(MoreActivity paramMoreActivity,
                              String[] paramArrayOfString1, String[] paramArrayOfString2) {
    this.activity = paramMoreActivity;
    this.keys = paramArrayOfString1;
    this.values = paramArrayOfString2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (paramDialogInterface != null)
      DialogHelper2.dismissDialog(paramDialogInterface);
    ContentHelper.store(this.activity.getDataAccess(),
            "SettingAutoSyncBookCaseDelay", this.keys[paramInt]);
    Toast.makeText(this.activity, "设置成功," + this.values[paramInt], Toast.LENGTH_SHORT).show();
  }
}
