/*
 * Removes a book from the website bookcase through a BookDownloader keyed by qdBookId, then toasts
 * the outcome through the detail view's activity.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.stat.BookDownloader;
import android.widget.Toast;

final class RemoveFromBookcaseTask implements Runnable {
    final RemoveCollectionDialogListener outer;
    private final BookRecord book;

    RemoveFromBookcaseTask(RemoveCollectionDialogListener listener, BookRecord record) {
	outer = listener;
	book = record;
    }

    @Override
    public final void run() {
	int result = new BookDownloader(RemoveCollectionDialogListener.getOuter(outer).activity.app, book.qdBookId).removeFromBookcase(book.qdBookId);
	// Result codes: 0 is success, -1 is a network failure, and any other value is toasted as a
	// failed removal from the website bookcase.
	if (result == 0) {
	    RemoveCollectionDialogListener.getOuter(outer).activity.toaster.show(RemoveCollectionDialogListener.getOuter(outer).activity, "从网站书架中成功", Toast.LENGTH_SHORT);
	} else if (result == -1) {
	    RemoveCollectionDialogListener.getOuter(outer).activity.toaster.show(RemoveCollectionDialogListener.getOuter(outer).activity, "联网失败，请检查网络", Toast.LENGTH_SHORT);
	} else {
	    RemoveCollectionDialogListener.getOuter(outer).activity.toaster.show(RemoveCollectionDialogListener.getOuter(outer).activity, "从网站书架中删除失败", Toast.LENGTH_SHORT);
	}
    }
}
