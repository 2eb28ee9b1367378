/*
 * Dialog button handler for ReadStyleActivity whose click does nothing, leaving the settings and
 * the shown text as they were.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class ReadStyleCancelListener implements DialogInterface.OnClickListener {
    final ReadStyleActivity activity;

    ReadStyleCancelListener(final ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
