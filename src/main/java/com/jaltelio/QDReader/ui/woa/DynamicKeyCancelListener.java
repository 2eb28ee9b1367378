package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Cancels the dynamic key dialog and with it the login attempt.
 */
final class DynamicKeyCancelListener implements DialogInterface.OnClickListener {
    final LoginPopupwindowActivity activity;

    DynamicKeyCancelListener(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginPopupwindowActivity.cancelProgressDialog(activity);
        dialog.cancel();
    }
}
