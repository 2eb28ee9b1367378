package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Created when the user check returns 0 (not logged in). It retries startBookUpdate with the
 * same id and type.
 */
final class DeferredBookAction
  implements OnCompleteListener
{
  final AddBookRunnable task;
  private final int bookId;
  private final int type;
  
  DeferredBookAction(AddBookRunnable paramAddBookRunnable, int paramInt1, int paramInt2)
  {
    this.task = paramAddBookRunnable;
    this.bookId = paramInt1;
    this.type = paramInt2;
  }
  
  @Override
  public final void onComplete()
  {
    AddBookRunnable.getHost(this.task).startBookUpdate(this.bookId, this.type);
  }
}
