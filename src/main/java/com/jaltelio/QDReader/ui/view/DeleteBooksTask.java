package com.jaltelio.QDReader.ui.view;

import java.io.File;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.stat.BookDownloader;

/**
 * Deletes each selected book, then sends message 14 to the owner's handler.
 */
final class DeleteBooksTask implements Runnable {
    final DeleteBooksListener owner;
    private final boolean deleteFiles;

    DeleteBooksTask(DeleteBooksListener listener, boolean deleteFiles) {
        this.owner = listener;
        this.deleteFiles = deleteFiles;
    }

    @Override
    public final void run() {
        int i = 0;
        while (true) {
            // The size is read again on each pass. An empty selection sends 14 at once.
            if (i >= this.owner.owner.selectedBooks.size())
            {
                this.owner.owner.handler.sendEmptyMessage(14);
                return;
            }

            BookRecord book = (BookRecord) this.owner.owner.selectedBooks
                    .get(i);

            // When deleteFiles is false, only the deleteBookFiles step below runs for the book.
            if (this.deleteFiles) {
                // "qd" books are removed from the online bookshelf, others from local storage
                if (book.type.equalsIgnoreCase("qd")) {
                        BookDownloader downloader = new BookDownloader(
                                owner.owner.activity.app, book.qdBookId);
                        int result = downloader.removeFromBookcase(book.qdBookId);

                        // A result of 0 shows nothing, -1 shows the network message, and any other
                        // value shows the bookshelf failure. None of them stops the loop.
                        if (result != 0) {
                            if (result == -1)
                                owner.owner.activity.toaster.show(
                                        owner.owner.activity, "联网失败，请检查网络",
                                        0);
                            else
                                owner.owner.activity.toaster.show(
                                        owner.owner.activity, "从网站书架中删除失败", 0);
                        }

                } else {
                    File bookFile = new File(book.filePath);
                    try {
                        bookFile.delete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Runs for every book, whether or not the deletes above worked.
            BookCaseHelper.deleteBookFiles(book,
                    this.owner.owner.activity.getDataAccess());

            ++i;
        }
    }
}
