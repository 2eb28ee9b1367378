/*
 * Downloads the book's chapters off the UI thread and reports the outcome. On state 0 it refreshes
 * the page and points the pager at the book's file; on -1, -2 or -3 it posts message 7 to the
 * activity handler with that code in arg1.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.paging.ChapterHost;

final class TextReadLoadTask implements Runnable {
    final TextReadActivity activity;

    TextReadLoadTask(TextReadActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        int state = BookCaseHelper.downloadBookChapters(activity.bookRecord.qdBookId, activity.app, activity.getDataAccess(), false);
        // Any other state code matches no branch, so nothing is refreshed or reported.
        if (state == 0) {
            TextReadActivity.refreshPage(activity);
            ((ChapterHost) activity.pager).setFileName(activity.bookRecord.filePath);
        } else if (state == -1) {
            // A fresh Message is built for each code, and the handler delivers it on its own
            // thread.
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -1;
            activity.handler.sendMessage(msg);
        } else if (state == -2) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -2;
            activity.handler.sendMessage(msg);
        } else if (state == -3) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = -3;
            activity.handler.sendMessage(msg);
        }
    }
}
