/*
 * Dialog button listener whose click handler is empty, so a click only does what the dialog itself
 * does on any button press.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final SortManagerActivity sortActivity;

    CancelDialogListener(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
