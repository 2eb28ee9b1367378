package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Starts a background task that turns update notification on or off for the selected books.
 */
final class UpdateNotifyListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;

    static BooksView getOwner(UpdateNotifyListener listener) {
        return listener.owner;
    }

    UpdateNotifyListener(BooksView booksView) {
        this.owner = booksView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper2.dismissDialog(dialog);

        this.owner.activity.progressDialog = ProgressDialog
                .show(this.owner.activity, null,
                        "正在移动书籍,请稍候...\n"
                                + this.owner.activity.getRandomQuote(), true,
                        false);
        this.owner.activity.progressDialog.show();

        // which is passed on as is. 0 turns notification on and any other value turns it off.
        this.owner.syncThread = new Thread(new UpdateNotifyTask(this, which));
        this.owner.syncThread.start();

    }
}
