/*
 * Completion hook placed on the activity when ChapterListDownloadTask gets -1; it reaches the
 * directory view through the task's owner field.
 */
package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class DownloadCallback implements OnCompleteListener {

    final ChapterListDownloadTask owner;

    DownloadCallback(ChapterListDownloadTask downloadtask) {
        owner = downloadtask;
    }

    // 在重新登录后，调用fetchChapterList
    @Override
    public final void onComplete() {
        owner.owner.fetchChapterList();
    }

}
