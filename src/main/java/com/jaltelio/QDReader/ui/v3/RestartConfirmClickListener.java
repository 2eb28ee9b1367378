/*
 * On click, asks for confirmation in an AlertDialog whose title and message come from string
 * resources. The confirm button gets ExitAndCheckDialogListener and the cancel button
 * MoreAutoCheckDialogListener, both built with this listener, which exposes its activity through
 * the static getActivity accessor.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class RestartConfirmClickListener implements View.OnClickListener {
  final MoreActivity activity;

  static MoreActivity getActivity(RestartConfirmClickListener listener) {
    return listener.activity;
  }

  RestartConfirmClickListener(MoreActivity paramMoreActivity) {
    this.activity = paramMoreActivity;
  }

  public final void onClick(View paramView) {
    // No dialog is shown for a finishing activity, since its window is going away.
    if (!this.activity.isFinishing()) {
      new AlertDialog.Builder(this.activity)
              .setTitle(this.activity.getResources().getString(R.string.tishi))
              .setIcon(android.R.drawable.ic_dialog_info)
              .setMessage(this.activity.getResources().getString(R.string.xianzaichongqiruanjianma))
              .setPositiveButton(
                      "确认",
                      new ExitAndCheckDialogListener(this))
              .setNegativeButton(
                      "取消",
                      new MoreAutoCheckDialogListener(this)).show();
    }
  }

}
