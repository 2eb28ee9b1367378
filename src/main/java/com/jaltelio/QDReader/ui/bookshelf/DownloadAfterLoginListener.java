/*
 * Holds a book id and, when onComplete runs, passes it to the loader of the BookDownloadTask that
 * created it, through that task's static accessor.
 */
package com.jaltelio.QDReader.ui.bookshelf;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

final class DownloadAfterLoginListener implements OnCompleteListener {
  private final int bookId;

  DownloadAfterLoginListener(BookDownloadTask holder, int bookId) {
    this.holder = holder;
    this.bookId = bookId;
  }

  @Override public final void onComplete() {
    BookDownloadTask.getHelper(holder).onBookDownloaded(bookId);
  }

  final BookDownloadTask holder;
}
