package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

// 批量下载需要的类
final class DirectoryDownloadRunnable implements Runnable {
    DirectoryDownloadRunnable(QDDirectoryActivity activity, ActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public final void run() {
        // Result codes: 0 done, -1 not logged in, -2 network error, -3 no valid reply. Any other
        // code posts nothing.
        var id = BookCaseHelper.downloadBookChapters(activity.bookId, activity.app,
                activity.getDataAccess(), true);
        if (id == 0) {
            // 整本下载完成
            var it = new Message();
            it.what = 5;
            it.arg1 = 1;
            it.arg2 = activity.bookId;
            activity.handler.sendMessage(it);
        } else if (id == -1) {
            // 未登录
            activity.completeListener = new DownloadCompleteListener(this);
            var it = new Message();
            it.what = 5;
            it.arg1 = -1;
            activity.handler.sendMessage(it);
        } else if (id == -2) {
            // 网络错误
            var it = new Message();
            it.what = 5;
            it.arg1 = -2;
            activity.handler.sendMessage(it);
        } else if (id == -3) {
            // 没有得到健全的返回，可能是没有权限
            var it = new Message();
            it.what = 3;
            activity.handler.sendMessage(it);
        }
    }

    private final ActivityCallback callback;
    final QDDirectoryActivity activity;
}
