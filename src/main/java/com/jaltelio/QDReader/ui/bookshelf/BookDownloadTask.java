/*
 * Downloads the chapters of one book unless the loader reports it is already downloading, then
 * reports the outcome as a 1000003 message whose arg1 marks the case. A -1 result from
 * BookCaseHelper also stores a DownloadAfterLoginListener on the activity, which later passes the
 * same book id to the loader's onBookDownloaded.
 */
package com.jaltelio.QDReader.ui.bookshelf;


import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

final class BookDownloadTask implements Runnable {
  private final ActivityCallback activity;
  private final int bookId;

  /**
   * Used by DownloadAfterLoginListener to reach the loader through this task.
   */
  static ShelfDataLoader getHelper(BookDownloadTask holder) {
    return holder.helper;
  }

  BookDownloadTask(ShelfDataLoader helper, int bookId, ActivityCallback activity) {
    this.helper = helper;
    this.activity = activity;
    this.bookId = bookId;
  }

  @Override public final void run() {
    // An in-progress download short-circuits with arg1 -3 and no arg2.
    if (helper.isDownloading(bookId)) {
      Message msg = new Message();
      msg.what = 1000003;
      msg.arg1 = -3;
      ShelfDataLoader.getHandler(helper)
          .sendMessage(msg);
    } else {
      int result = BookCaseHelper.downloadBookChapters(this.bookId, helper.activity.app,
          helper.activity.getDataAccess(), false);
      // Result 0 gives arg1 1 with the book id in arg2, and -1 and -2 are passed through as arg1.
      // Any result outside 0 to -3 posts nothing.
      if (result == 0) {
        Message msg = new Message();
        msg.what = 1000003;
        msg.arg1 = 1;
        msg.arg2 = this.bookId;
        ShelfDataLoader.getHandler(helper)
            .sendMessage(msg);
      } else if (result == -1) {
        // Set before the message is sent, so the listener exists by the time the handler sees arg1
        // -1.
        helper.activity.completeListener =
            new DownloadAfterLoginListener(this,
            this.bookId);
        Message msg = new Message();
        msg.what = 1000003;
        msg.arg1 = -1;
        ShelfDataLoader.getHandler(helper)
            .sendMessage(msg);
      } else if (result == -2) {
        Message msg = new Message();
        msg.what = 1000003;
        msg.arg1 = -2;
        ShelfDataLoader.getHandler(helper)
            .sendMessage(msg);
      } else if (result == -3) {
        // arg1 and arg2 keep the Message default of 0 here.
        Message msg = new Message();
        msg.what = 1000003;
        ShelfDataLoader.getHandler(helper)
            .sendMessage(msg);
      }
    }
  }

  final ShelfDataLoader helper;
}
