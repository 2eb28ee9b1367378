package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.ChapterItem;

/**
 * Uploads the given chapter and its update time (in seconds) off the UI thread. The result is
 * posted as what 8, arg1 0, where arg2 -1 triggers login, -2 shows a network error and anything
 * else counts as success.
 */
final class UploadBookmarkTask implements Runnable {
    final ReaderView controller;
    private final ChapterItem chapter;

    UploadBookmarkTask(ReaderView controller, ChapterItem chapter) {
        this.controller = controller;
        this.chapter = chapter;
    }

    @Override
    public final void run() {
        int result = BookCaseHelper.uploadBookmark(this.controller.activity.app, this.controller.activity.book.qdBookId, this.chapter.chapterId, (int) (this.chapter.updateTime / 1000L));
        Message message = new Message();
        message.what = 8;
        message.arg1 = 0;
        message.arg2 = result;
        this.controller.handler.sendMessage(message);
    }
}
