package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

/**
 * Negative button of the speech-plugin download dialog: reading does not start.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    final TtsManager manager;
    /** True when the dialog offered an update of an installed plugin. */
    final boolean update;

    DialogCancelListener(TtsManager manager, boolean update) {
        this.manager = manager;
        this.update = update;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        manager.isTtsReady = false;
        dialog.dismiss();
    }
}
