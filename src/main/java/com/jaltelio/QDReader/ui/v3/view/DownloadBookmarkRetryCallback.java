/*
 * Runs after a login that ReaderHandler requested because a bookmark download returned -1, and
 * calls downloadBookmarks(true) on the ReaderView again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class DownloadBookmarkRetryCallback implements OnCompleteListener {
    final ReaderHandler handler;

    DownloadBookmarkRetryCallback(ReaderHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete() {
        ReaderHandler.getController(this.handler).downloadBookmarks(true);
    }
}
