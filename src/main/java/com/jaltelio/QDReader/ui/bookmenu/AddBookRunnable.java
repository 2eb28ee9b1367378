/*
 * Background job that checks a book is not already downloading, then asks a BookDownloader for the
 * user id. It reports to the host's handler with what 1000003 and a status in arg1: -3 while
 * downloading, -1 for user id 0, -2 for user id -1, and 0 otherwise. The two non-success user
 * cases store a deferred listener in the activity's completeListener field before the message is
 * sent.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

final class AddBookRunnable
  implements Runnable
{
  final BookDownloadHelper host;
  private final int bookId;
  private final int type;
  
  /**
   * Static accessor through which DeferredBookAction reaches the host for its retry.
   */
  static BookDownloadHelper getHost(AddBookRunnable paramAddBookRunnable)
  {
    return paramAddBookRunnable.host;
  }
  
  AddBookRunnable(BookDownloadHelper paramBookshelfHost, int paramInt1, int paramInt2)
  {
    this.host = paramBookshelfHost;
    this.bookId = paramInt1;
    this.type = paramInt2;
  }
  
  @Override
  public final void run()
  {
    // This check runs before the user check, so a download in progress never reaches it.
    if (this.host.isDownloading(this.bookId))
    {
      Message localMessage = new Message();
      localMessage.what = 1000003;
      localMessage.arg1 = -3;
      BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
    }
    else
    {
      long l = new BookDownloader(this.host.app, 0).getUserId();
      if (l == 0L)
      {
        // Retried once the pending action completes
        this.host.activity.completeListener = new DeferredBookAction(this, this.bookId, this.type);
        Message localMessage = new Message();
        localMessage.what = 1000003;
        localMessage.arg1 = -1;
        BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
      }
      else if (l == -1L)
      {
        // Unlike the id-0 case, this listener receives only the task, without the book id or type.
        this.host.activity.completeListener = new DeferredAddAction(this);
        Message localMessage = new Message();
        localMessage.what = 1000003;
        localMessage.arg1 = -2;
        BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
      }
      else
      {
        Message localMessage = new Message();
        localMessage.what = 1000003;
        localMessage.arg1 = 0;
        localMessage.arg2 = this.bookId;
        // On success, arg2 holds the book id and obj holds the type, boxed as an Integer.
        localMessage.obj = this.type;
        BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
      }
    }
  }
}
