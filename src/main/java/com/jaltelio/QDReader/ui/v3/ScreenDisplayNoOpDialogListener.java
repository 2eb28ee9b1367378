/*
 * A dialog button listener whose click does nothing; it only holds the screen display activity, so
 * pressing its button changes no setting.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ScreenDisplayNoOpDialogListener implements DialogInterface.OnClickListener {
  final ScreenDisplayActivity activity;

  ScreenDisplayNoOpDialogListener(ScreenDisplayActivity paramScreenDisplayActivity) {
    this.activity = paramScreenDisplayActivity;
  }

  public final void onClick(DialogInterface dialog, int which) {
  }
}
