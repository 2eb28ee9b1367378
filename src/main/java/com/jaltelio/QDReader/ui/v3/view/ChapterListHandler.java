/*
 * Applies each result message to the directory view and activity; all messages are dropped once
 * the activity is finishing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Receives results posted by ChapterListDownloadTask and DownloadRetryTask. what 3 means the download user
 * does not match the current user, 5 means the chapter list fetch ended with its status in arg1,
 * and 12 carries a progress value in arg1.
 */
final class ChapterListHandler extends Handler {

    final ChapterDirectoryView owner;

    ChapterListHandler(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!owner.activity.isFinishing()) {

            switch (message.what) {
                case 3: // '\003'
                    if (owner.activity.progressDialog != null) {
                        // A failure to cancel the progress dialog is only printed, so the mismatch
                        // toast still shows.
                        try {
                            owner.activity.progressDialog.cancel();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    owner.activity.toaster.show(owner.activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
                    break;

                case 5: // '\005'
                    if (!owner.activity.isFinishing()) {
                        // The refresh dialog is dismissed for every status before the branch is
                        // chosen.
                        DialogHelper2.dismissDialog(owner.refreshDialog);
                        if (message.arg1 == -1) {
                            // -1 sends the user to log in; the task has already set the completion
                            // hook that refetches afterwards.
                            owner.activity.requireLogin();
                        } else if (message.arg1 == -2) {
                            owner.activity.toaster.show(owner.activity, "下载失败，请检查网络", Toast.LENGTH_LONG);
                        } else {
                            owner.activity.loadChapterList();
                            owner.updateDirectory(owner.currentChapterIndex);
                            owner.activity.toaster.show(owner.activity, "获取章节列表完成!", Toast.LENGTH_LONG);
                        }
                        // For all statuses the footer view is removed and the list jumps to its
                        // last row, adapter count minus one, at offset 0.
                        owner.directoryList.removeFooterView(owner.footerView);
                        owner.directoryList.setSelectionFromTop(owner.adapter.getCount() - 1, 0);
                    }
                    break;

                case 12: // '\f'
                    owner.activity.progressDialog.setProgress(message.arg1);
                    break;
                default:
                    return;
            }
        }
    }
}
