/*
 * Dialog button listener that cancels whichever dialog it is clicked in.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final LoginPopupwindowActivity activity;

    CancelClickListener(LoginPopupwindowActivity holder) {
        activity = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss(), so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
