/*
 * Reopens the SMS code dialog on the owner's activity, passing the saved provider string, when a
 * dialog button is clicked.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class SmsCodeReopenListener implements DialogInterface.OnClickListener {

    private final String provider;
    final CaptchaConfirmListener owner;

    SmsCodeReopenListener(CaptchaConfirmListener supplier, String s) {
        owner = supplier;
        provider = s;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored, so any button using this listener behaves
        // the same.
        owner.activity.showSmsCodeDialog(provider);
    }
}
