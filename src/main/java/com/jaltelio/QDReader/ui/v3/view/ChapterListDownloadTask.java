/*
 * Background job that downloads the book's chapter list and reports the outcome to the owner's
 * handler as Messages instead of touching views.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

final class ChapterListDownloadTask implements Runnable {

    final ChapterDirectoryView owner;

    ChapterListDownloadTask(ChapterDirectoryView owner) {
        this.owner = owner;
    }


    @Override
    public final void run() {
        // The false flag is the one difference from DownloadRetryTask, which passes true.
        int result = BookCaseHelper.downloadBookChapters(owner.activity.book.qdBookId, owner.activity.app,
                owner.activity.getDataAccess(), false);

        String str = "result===" + result;

        if (result == 0) {
            Message message = new Message();
            message.what = 5;
            message.arg1 = 1;
            owner.handler.sendMessage(message);
        } else if (result == -1) { // 用户未登录或者Session过期,返回登录页
            // Installed before posting arg1 -1 so the refetch hook is already on the activity when
            // the handler asks for login.
            owner.activity.completeListener = new DownloadCallback(this);
            Message message = new Message();
            message.what = 5;
            message.arg1 = -1;
            owner.handler.sendMessage(message);

        } else if (result == -2) {
            Message message = new Message();
            message.what = 5;
            message.arg1 = -2;
            owner.handler.sendMessage(message);

        } else if (result == -3) {// 下载用户和当前用户不匹配
            // A user mismatch uses what 3 and no arg; results other than 0, -1, -2 and -3 post
            // nothing.
            Message message1 = new Message();
            message1.what = 3;
            owner.handler.sendMessage(message1);
        }
    }


}
