/*
 * Runnable that asks the host's discovery view to refresh its books when run.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class RefreshRunnable
  implements Runnable
{
  RefreshRunnable(BookStoreView bookstoreview)
  {
    host = bookstoreview;
  }

  public final void run()
  {
    BookStoreView.getDiscoveryView(host).refreshBooks();
  }

  final BookStoreView host;
}
