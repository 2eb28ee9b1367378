/*
 * Dialog button listener whose click does nothing itself, so the AlertDialog's own dismiss on a
 * button press is the only effect.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class NoopClickListener implements android.content.DialogInterface.OnClickListener {

    final LoginPopupwindowActivity activity;

    NoopClickListener(LoginPopupwindowActivity holder) {
        activity = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
