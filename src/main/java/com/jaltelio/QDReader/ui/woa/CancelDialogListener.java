/*
 * Dialog button handler that only cancels its own dialog. onClick never uses the stored activity.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoginPopupwindowActivity activity;

    CancelDialogListener(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
