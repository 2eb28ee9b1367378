package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

/**
 * Cancels the captcha dialog and with it the login attempt.
 */
final class CaptchaCancelListener implements DialogInterface.OnClickListener {
    final LoginPopupwindowActivity activity;

    CaptchaCancelListener(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginPopupwindowActivity.cancelProgressDialog(activity);
        dialog.cancel();
    }
}
