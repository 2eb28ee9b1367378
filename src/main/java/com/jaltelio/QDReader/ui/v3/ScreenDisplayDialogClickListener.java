/*
 * Dialog click handler for ScreenDisplayActivity whose onClick body is empty, so a button press
 * triggers no action from this listener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ScreenDisplayDialogClickListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;

    ScreenDisplayDialogClickListener(ScreenDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
