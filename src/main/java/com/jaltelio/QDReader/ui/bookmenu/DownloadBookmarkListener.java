package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

/**
 * Neutral button of the bookmark dialog. It starts downloading every network bookmark of the book
 * through the controller's reader.
 */
final class DownloadBookmarkListener implements DialogInterface.OnClickListener {

    final ReaderMenuClickListener clickListener;

    DownloadBookmarkListener(ReaderMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        clickListener.controller.reader.downloadBookmarks(true);
    }

}
