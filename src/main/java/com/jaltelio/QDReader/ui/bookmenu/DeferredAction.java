package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Keeps the book id, category id and title until onComplete. They are then passed to openBook on
 * the runnable's host.
 */
final class DeferredAction implements OnCompleteListener {
    private final int bookId;
    private final int categoryId;
    private final String title;
    final AddBookCaseRunnable runnable;


    DeferredAction(AddBookCaseRunnable addBookCaseRunnable, int i, int j, String str) {
        this.runnable = addBookCaseRunnable;
        this.bookId = i;
        this.categoryId = j;
        this.title = str;
    }

    @Override
    public final void onComplete() {
        AddBookCaseRunnable.getHost(this.runnable).openBook(this.bookId, this.categoryId, this.title);
    }
}
