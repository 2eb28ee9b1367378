package com.jaltelio.QDReader.ui.bookshelf;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Completion reports the stored bookId to the holder's helper as downloaded.
 */
final class ExitAppListener implements OnCompleteListener {
  private final int bookId;

  ExitAppListener(FinishTimeHolder holder, int bookId) {
    this.holder = holder;
    this.bookId = bookId;
  }

  @Override public final void onComplete() {
    FinishTimeHolder.getHelper(holder).onBookDownloaded(bookId);
  }

  final FinishTimeHolder holder;
}
