/*
 * Completion listener that AddBookCaseRunnable stores when downloadBookChapters returns -1. When
 * run, it reaches the host through AddBookCaseRunnable.getHost and calls openBook with the saved
 * book id, type and name.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class DeferredRequestAction
  implements OnCompleteListener
{
  final AddBookCaseRunnable task;
  private final int bookId;
  private final int type;
  private final String name;
  
  DeferredRequestAction(AddBookCaseRunnable paramAddBookCaseRunnable, int paramInt1, int paramInt2, String paramString)
  {
    this.task = paramAddBookCaseRunnable;
    this.bookId = paramInt1;
    this.type = paramInt2;
    this.name = paramString;
  }
  
  @Override
  public final void onComplete()
  {
    AddBookCaseRunnable.getHost(this.task).openBook(this.bookId, this.type, this.name);
  }
}
