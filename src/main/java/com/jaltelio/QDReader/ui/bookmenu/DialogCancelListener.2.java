package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Negative button of the bookmark dialog. It only dismisses, and the held click listener is not
 * used.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    final ReaderMenuClickListener clickListener;

    DialogCancelListener(ReaderMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismiss(dialog);
    }

}
