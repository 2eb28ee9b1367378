/*
 * Runs after a login that ReaderHandler requested because a bookmark upload returned -1, and calls
 * uploadBookmark on the ReaderView again.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class UploadBookmarkRetryCallback implements OnCompleteListener {
    final ReaderHandler handler;

    UploadBookmarkRetryCallback(ReaderHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete() {
        ReaderHandler.getController(this.handler).uploadBookmark();
    }
}
