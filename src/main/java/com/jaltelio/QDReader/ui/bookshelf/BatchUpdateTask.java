/*
 * Turns a batch of book ids into download requests, branching three ways on the value read from
 * BookDownloader. Every branch ends by posting a message to the ShelfDataLoader handler. The two
 * deferring branches first store a ListCallback on the activity.
 */
package com.jaltelio.QDReader.ui.bookshelf;


import android.os.Message;
import android.os.RemoteException;

import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.AccountSession;

/**
 * Runs once per request. Based on the user id from BookDownloader, it either queues a download for
 * each positive id or stores a session callback and posts message 1000003.
 */
final class BatchUpdateTask implements Runnable {
  /**
   * Kept alongside names so both arrays can be handed unchanged to ListCallback when the batch is
   * deferred.
   */
  private final int[] bookIds;
  private final String[] names;

  static ShelfDataLoader getHelper(BatchUpdateTask listener) {
    return listener.helper;
  }

  BatchUpdateTask(ShelfDataLoader helper, int[] bookIds, String[] names) {
    this.helper = helper;
    this.bookIds = bookIds;
    this.names = names;
  }

  @Override public final void run() {
    BookDownloader downloader = new BookDownloader(helper.activity.app, 0);
    long networkType = downloader.getUserId();
    // 0 and -1 both defer the batch and differ only in arg1 (-1 versus -2). Any other value queues
    // the downloads at once.
    if (networkType == 0L) {
      // Stored before the message is sent, so it is already in place when the handler processes
      // the message.
      helper.activity.completeListener = new ListCallback(this, this.bookIds, this.names);
      Message msg = new Message();
      msg.what = 1000003;
      msg.arg1 = -1;
      ShelfDataLoader.getHandler(helper).sendMessage(msg);
    } else if (networkType != -1L) {
      for (int i = 0, len = this.bookIds.length; i < len; ++i) {
        int bookId = this.bookIds[i];
        // Ids of zero or below are skipped; for example {5, 0, 7} queues only 5 and 7.
        if (bookId > 0) {
          try {
            helper.downloadService.queueBookDownload(bookId, AccountSession.getCookie(), 1);
          } catch (RemoteException e1) {
            e1.printStackTrace();
          }
        }
      }
      // Sent once after the loop, even when bookIds is empty or every call failed.
      ShelfDataLoader.getHandler(helper).sendEmptyMessage(1000006);
    } else {
      helper.activity.completeListener = new ListCallback(this, this.bookIds, this.names);
      Message msg = new Message();
      msg.what = 1000003;
      msg.arg1 = -2;
      ShelfDataLoader.getHandler(helper).sendMessage(msg);
    }
  }

  final ShelfDataLoader helper;
}
