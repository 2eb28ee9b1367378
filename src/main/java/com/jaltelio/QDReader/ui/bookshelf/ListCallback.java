package com.jaltelio.QDReader.ui.bookshelf;

import com.jaltelio.QDReader.ui.bookmenu.OnCompleteListener;

/**
 * Kept as the activity's completion listener while a batch update waits for login; once the login
 * completes, the same books are updated again.
 */
final class ListCallback implements OnCompleteListener {
    private final int[] bookIds;
    private final String[] names;

    ListCallback(BatchUpdateTask listener, int[] bookIds, String[] names) {
        this.listener = listener;
        this.bookIds = bookIds;
        this.names = names;
    }

    @Override
    public final void onComplete() {
        BatchUpdateTask.getHelper(listener).deleteBooks(bookIds, names);
    }

    final BatchUpdateTask listener;
}
