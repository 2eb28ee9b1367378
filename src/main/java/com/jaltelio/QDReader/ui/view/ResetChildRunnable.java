/*
 * Resets the first child of the host's dragableSpace by clearing its category's updateTime to 0
 * and then refreshing that view.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ResetChildRunnable implements Runnable {
    ResetChildRunnable(BooksView booksview) {
        host = booksview;
    }

    @Override
    public final void run() {
        final View child = host.dragableSpace.getChildAt(0);
        if (child instanceof com.jaltelio.QDReader.ui.view.BookcaseThumbView) {
            final com.jaltelio.QDReader.ui.view.BookcaseThumbView thumbView = (com.jaltelio.QDReader.ui.view.BookcaseThumbView) child;
            thumbView.category.updateTime = 0L;
            thumbView.endRefresh();
        } else {
            // Any child that is not a BookcaseThumbView is cast to BookCaseView. Another type
            // throws ClassCastException, and a null child fails on the field access.
            final com.jaltelio.QDReader.ui.view.BookCaseView caseView = (com.jaltelio.QDReader.ui.view.BookCaseView) child;
            caseView.category.updateTime = 0L;
            caseView.refreshListView();
        }
    }

    final BooksView host;
}
