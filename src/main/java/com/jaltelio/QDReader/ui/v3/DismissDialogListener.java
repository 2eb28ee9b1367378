/*
 * Dialog button handler tied to a ScreenDisplayActivity. Its click does nothing, so the press only
 * has the dialog's own default effect.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ScreenDisplayActivity activity;

    DismissDialogListener(ScreenDisplayActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
