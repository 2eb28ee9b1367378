/*
 * Implements OnCompleteListener with an onComplete that does nothing, and keeps the
 * ChapterDownloadHandler it is built with in a field.
 */
package com.jaltelio.QDReader.ui.bookshelf;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class NoOpCompleteListener implements OnCompleteListener {
    final ChapterDownloadHandler chapterDownloadHandler;
    NoOpCompleteListener(ChapterDownloadHandler chapterDownloadHandler) {
        this.chapterDownloadHandler = chapterDownloadHandler;
    }

    @Override
    public final void onComplete() {
        // Nothing to do on completion.
    }
}
