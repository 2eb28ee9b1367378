/*
 * Retry variant of the chapter-list download: it maps downloadBookChapters' result codes onto the
 * same handler messages as ChapterListDownloadTask.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

/**
 * Same flow as ChapterListDownloadTask, but passes true as the last argument to downloadBookChapters. Views
 * are never touched here; every outcome goes through owner.handler.
 */
final class DownloadRetryTask implements Runnable {

    final ChapterDirectoryView owner;

    DownloadRetryTask(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int result = BookCaseHelper.downloadBookChapters(owner.activity.book.qdBookId, owner.activity.app,
                owner.activity.getDataAccess(), true);
        // 0 reports success as what 5 with arg1 1, which makes the handler reload and rebuild the
        // directory.
        if (result == 0) {
            Message message = new Message();
            message.what = 5;
            message.arg1 = 1;
            owner.handler.sendMessage(message);
        } else if (result == -1) {
            // The retry hook goes in before the -1 message, so it is in place when the handler
            // asks for login.
            owner.activity.completeListener = new DownloadRetryCallback(this);
            Message message = new Message();
            message.what = 5;
            message.arg1 = -1;
            owner.handler.sendMessage(message);

        } else if (result == -2) {
            Message message1 = new Message();
            message1.what = 5;
            message1.arg1 = -2;
            owner.handler.sendMessage(message1);
        } else if (result == -3) {
            Message message2 = new Message();
            message2.what = 3;
            owner.handler.sendMessage(message2);
        }
    }
}
