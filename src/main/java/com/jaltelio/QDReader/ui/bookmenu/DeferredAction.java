package com.jaltelio.QDReader.ui.bookmenu;

/**
 * Keeps the book id, category id and title until onComplete. They are then passed to start() on
 * what attach returns for the runnable.
 */
final class DeferredAction implements com.jaltelio.QDReader.ui.OnCompleteListener {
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
        AddBookCaseRunnable.attach(this.runnable).start(this.bookId, this.categoryId, this.title);
    }
}
