package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Negative button of the bookmark dialog. It only dismisses, and the held click listener is not
 * used.
 */
final class BookmarkDialogCancelListener implements DialogInterface.OnClickListener {

    final ReaderMenuClickListener clickListener;

    BookmarkDialogCancelListener(ReaderMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);
    }

}
