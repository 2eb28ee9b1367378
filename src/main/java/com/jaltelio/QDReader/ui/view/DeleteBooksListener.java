package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Confirms deleting the selected books and runs the work on a background thread.
 */
final class DeleteBooksListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    private final CheckBox deleteFilesBox;

    static BooksView getOwner(DeleteBooksListener listener) {
        return listener.owner;
    }

    DeleteBooksListener(BooksView booksView, CheckBox checkBox) {
        this.owner = booksView;
        this.deleteFilesBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);
        // The checkbox is read here, on the UI thread, so the task gets one fixed value.
        boolean deleteFiles = this.deleteFilesBox.isChecked();
        
        // Indeterminate and not cancelable, so the user cannot close it while books are deleted.
        this.owner.activity.progressDialog = ProgressDialog
                .show(this.owner.activity, null, "正在删除书籍,请稍候...\n"
                        + owner.activity.getRandomQuote(), true, false);
        this.owner.activity.progressDialog.show();

        // The thread is kept in owner.syncThread.
        this.owner.syncThread = new Thread(
                new DeleteBooksTask(this, deleteFiles));
        this.owner.syncThread.start();
    }
}
