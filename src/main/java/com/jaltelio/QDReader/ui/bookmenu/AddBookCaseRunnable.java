/*
 * Background job that tries to add one book to the case: it checks that the book is not already
 * downloading, calls BookCaseHelper.shareBook, records a tracking event, then calls
 * BookCaseHelper.downloadBookChapters. Each outcome is reported to the host's handler as a
 * Message, mostly with what 1000008 and the status in arg1. A -3 from downloadBookChapters uses
 * what -1000001 instead. For the two retryable outcomes, a deferred listener is stored in the
 * activity's completeListener field before the message is sent, so it is already in place when the
 * message is handled.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;
import com.jaltelio.QDReader.ui.bookmenu.BaseApplication;

final class AddBookCaseRunnable
  implements Runnable
{
  final BookDownloadHelper host;
  private final int bookId;
  private final String bookName;
  private final ActivityCallback callback;
  private final int type;
  
  /**
   * Static accessor through which DeferredRequestAction reaches the host to run its retry.
   */
  static BookDownloadHelper getHost(AddBookCaseRunnable paramAddBookCaseRunnable)
  {
    return paramAddBookCaseRunnable.host;
  }
  
  AddBookCaseRunnable(BookDownloadHelper paramBookshelfHost, int paramInt1, String paramString, ActivityCallback paramActivityCallback, int paramInt2)
  {
    this.host = paramBookshelfHost;
    this.bookId = paramInt1;
    this.bookName = paramString;
    this.callback = paramActivityCallback;
    this.type = paramInt2;
  }
  
  @Override
  public final void run()
  {
    Message localMessage;
    // A book that is already downloading ends the job with arg1 -3, and neither shareBook nor
    // tracking runs.
    if (this.host.isDownloading(this.bookId))
    {
      localMessage = new Message();
      localMessage.what = 1000008;
      localMessage.arg1 = -3;
      BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
    }
    else
    {
      int i = BookCaseHelper.shareBook(this.host.app, this.bookId, this.bookName);
      // The event is logged for any shareBook result, including -202 and -201, because it comes
      // before the result is checked.
      this.host.activity.trackEvent("GetBook", String.valueOf(this.bookId), "", "AddBookCase", String.valueOf(this.bookId), this.host.app.userId);
      if (i == -202)
      {
        // The listener keeps the id, type and name so the same book can be retried, and an arg1 -1
        // message follows.
        this.host.activity.completeListener = new DeferredAction(this, this.bookId, this.type, this.bookName);
        localMessage = new Message();
        localMessage.what = 1000008;
        localMessage.arg1 = -1;
        BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
      }
      else if (i == -201)
      {
        localMessage = new Message();
        localMessage.what = 1000008;
        localMessage.arg1 = -2;
        BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
      }
      else
      {
        i = this.bookId;
        BaseApplication localBaseApplication = this.host.app;
        ActivityCallback localActivityCallback = this.callback;
        // Reached only when shareBook returned neither -202 nor -201; a result other than 0, -1,
        // -2 or -3 sends no message at all.
        i = BookCaseHelper.downloadBookChapters(i, localBaseApplication, this.host.activity.getDataAccess(), false);
        if (i == 0)
        {
          localMessage = new Message();
          localMessage.what = 1000008;
          localMessage.arg1 = 0;
          localMessage.arg2 = this.bookId;
          // On success, arg2 holds the book id and obj holds the type, boxed as an Integer.
          localMessage.obj = this.type;
          BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
        }
        else if (i == -1)
        {
          this.host.activity.completeListener = new DeferredRequestAction(this, this.bookId, this.type, this.bookName);
          localMessage = new Message();
          localMessage.what = 1000008;
          localMessage.arg1 = -1;
          BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
        }
        else if (i == -2)
        {
          localMessage = new Message();
          localMessage.what = 1000008;
          localMessage.arg1 = -2;
          BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
        }
        else if (i == -3)
        {
          localMessage = new Message();
          localMessage.what = -1000001;
          BookDownloadHelper.getHandler(this.host).sendMessage(localMessage);
        }
      }
    }
  }
}
