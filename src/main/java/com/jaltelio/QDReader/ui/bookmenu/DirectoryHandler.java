/*
 * Applies download outcomes, posted as messages, to the directory screen on the handler's thread.
 * Message 3 reports a user mismatch, message 5 a finished whole-book download whose arg1 carries
 * the result, and message 12 a progress value for the loading dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

final class DirectoryHandler extends Handler {
    DirectoryHandler(QDDirectoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // 无权限
                if (activity.loadingDialog != null) {
                    // The cancel is wrapped so that an exception from the dialog still lets the
                    // toast below appear.
                    try {
                        activity.loadingDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.toaster.show(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
                break;
            case 5:
                // 下载整本完成
                if (activity.loadingDialog != null) {
                    DialogHelper2.dismissDialog(activity.loadingDialog);
                }
                // An arg1 of -1 asks the user to log in, -2 means a network failure, and any other
                // value reloads the chapter list.
                if (msg.arg1 == -1) {
                    activity.requireLogin();
                } else if (msg.arg1 == -2) {
                    activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_LONG);
                } else {
                    QDDirectoryActivity.reloadChapters(activity);
                    // After the reload, the list scrolls so that its final row sits at the top of
                    // the view.
                    activity.groupListView.setSelectionFromTop(activity.adapter.getCount() - 1, 0);
                }
                break;
            case 12:
                activity.loadingDialog.setProgress(msg.arg1);
                break;
        }
    }

    final QDDirectoryActivity activity;
}
