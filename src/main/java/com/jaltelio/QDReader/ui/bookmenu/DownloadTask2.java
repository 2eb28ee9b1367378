package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

/**
 * Downloads a book's chapter list for downloadBookChapters and posts the result as message
 * 1000005: arg1 0 done, -1 login required, -2 network error, -3 user mismatch; arg2 is the book
 * id.
 */
final class DownloadTask2
  implements Runnable
{
  final BookDownloadHelper helper;
  private final int bookId;
  private final ActivityCallback callback;

  DownloadTask2(BookDownloadHelper paramBookDownloadHelper, int paramInt, ActivityCallback paramActivityCallback)
  {
    this.helper = paramBookDownloadHelper;
    this.bookId = paramInt;
    this.callback = paramActivityCallback;
  }

  @Override
  public final void run()
  {
    int i = BookCaseHelper.downloadBookChapters(this.bookId, this.helper.app, this.helper.activity.getDataAccess(), false);
    Message localMessage = new Message();
    localMessage.what = 1000005;
    localMessage.arg1 = i;
    localMessage.arg2 = this.bookId;
    BookDownloadHelper.getHandler(this.helper).sendMessage(localMessage);
  }
}
