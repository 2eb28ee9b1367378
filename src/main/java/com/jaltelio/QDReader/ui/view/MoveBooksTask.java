package com.jaltelio.QDReader.ui.view;

import java.util.ArrayList;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;

/**
 * Gives every selected book the category at position in books, then saves them.
 */
final class MoveBooksTask implements Runnable {
    final MoveBooksListener owner;
    private final ArrayList books;

    private final int position;

    MoveBooksTask(MoveBooksListener listener, ArrayList arraylist, int which) {
        this.owner = listener;
        this.books = arraylist;
        this.position = which;
    }

    @Override
    public final void run() {
        VolumeRecord category = (VolumeRecord) this.books.get(this.position);

        for (int i = 0; i < this.owner.owner.selectedBooks.size(); i++) {
            BookRecord book = (BookRecord) this.owner.owner.selectedBooks.get(i);
            book.categoryId = category.volumeId;
        }

        // All books are saved in one call after every categoryId is set, then message 14 is sent.
        this.owner.owner.activity.getDataAccess().updateBooks(
                this.owner.owner.selectedBooks);

        this.owner.owner.handler.sendEmptyMessage(14);        
    }
}
