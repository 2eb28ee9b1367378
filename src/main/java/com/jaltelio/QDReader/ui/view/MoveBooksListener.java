package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Moves the selected books into the category chosen in the dialog.
 */
final class MoveBooksListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    private final ArrayList books;

    static BooksView getOwner(MoveBooksListener listener) {
        return listener.owner;
    }

    MoveBooksListener(BooksView booksView, ArrayList arraylist) {
        this.owner = booksView;
        this.books = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);

        owner.activity.progressDialog = ProgressDialog.show(owner.activity,
                null, "正在移动书籍,请稍候...\n" + owner.activity.getRandomQuote(), true,
                false);
        owner.activity.progressDialog.show();

        // which is an index into books, so the list must be in the order of the dialog items.
        this.owner.syncThread = new Thread(new MoveBooksTask(this, books, which));
        this.owner.syncThread.start();

    }
}
