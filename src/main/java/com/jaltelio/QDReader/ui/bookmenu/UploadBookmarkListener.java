/*
 * Positive button of the bookmark dialog built in ReaderMenuClickListener; it reaches the reader
 * through that listener's controller and starts a bookmark upload.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

final class UploadBookmarkListener implements DialogInterface.OnClickListener {

    final ReaderMenuClickListener clickListener;

    UploadBookmarkListener(ReaderMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        clickListener.controller.reader.uploadBookmark();
    }

}
