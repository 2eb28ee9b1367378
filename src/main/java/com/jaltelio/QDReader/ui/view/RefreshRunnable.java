/*
 * Wraps a call to the host's rebuildCategories in a Runnable, for code that takes Runnables.
 */
package com.jaltelio.QDReader.ui.view;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(BooksView booksview) {
        host = booksview;
    }

    @Override
    public final void run() {
        host.rebuildCategories();
    }

    final BooksView host;
}
