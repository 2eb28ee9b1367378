/*
 * Downloads the book's bookmark chapter id and posts it to the reader's handler as what 8, arg1 1,
 * with the id or an error code in arg2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

final class DownloadBookmarkTask implements Runnable {
    final ReaderView controller;
    private final boolean serverBigger;

    DownloadBookmarkTask(ReaderView controller, boolean serverBigger) {
        this.controller = controller;
        this.serverBigger = serverBigger;
    }

    @Override
    public final void run() {
        int chapterId = BookCaseHelper.downloadBookmark(this.controller.activity.app, this.controller.activity.book.qdBookId);
        String logText = "下载下来的书签是：" + chapterId;
        Message message = new Message();
        message.what = 8;
        message.arg1 = 1;
        message.arg2 = chapterId;
        // With serverBigger set, the result is posted only if it is beyond the current chapter in
        // getPosition()[0]; e.g. server 12 and local 9 posts, server 9 and local 12 is dropped.
        // Without the flag every result is posted, error codes included.
        if (this.serverBigger) {
            if (chapterId > this.controller.pageLoader.getPosition()[0]) {
                this.controller.handler.sendMessage(message);
            }
        } else {
            this.controller.handler.sendMessage(message);
        }
    }
}
