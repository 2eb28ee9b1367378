/*
 * Runnable that tells the user, through a toast, that the book's file is damaged.
 */
package com.jaltelio.QDReader.paging;

import android.widget.Toast;

final class BookDamagedTask implements Runnable {
    final ChapterHost host;

    BookDamagedTask(ChapterHost v) {
        this.host = v;
    }

    @Override
    public final void run() {
        // Long toast asking the user to delete the book and download it again.
        this.host.activity.toaster.show(this.host.activity, "书籍文件已损坏，请删除书籍重新下载", Toast.LENGTH_LONG);
    }
}
