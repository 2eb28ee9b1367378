package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookRecord;

/**
 * Sets updateNotify on every selected book, then saves them and sends message 14.
 */
final class UpdateNotifyTask implements Runnable {
    final UpdateNotifyListener owner;
    private final int enable;

    UpdateNotifyTask(UpdateNotifyListener listener, int which) {
        this.owner = listener;
        this.enable = which;
    }

    @Override
    public final void run() {
        BookRecord book = null;
        for (int i = 0; i < owner.owner.selectedBooks.size(); i++) {
            book = (BookRecord) owner.owner.selectedBooks.get(i);
            // which 0 gives updateNotify 1. Every other value gives 0.
            book.updateNotify = (enable == 0) ? 1 : 0;
        }

        if (enable == 0) {
            owner.owner.activity.toaster.show(owner.owner.activity,
                    "设置更新提醒成功，您可以在更多设置中取消", 1);
            // The log uses the last book in the selection.
            owner.owner.activity.trackEvent("BooksView",
                    String.valueOf(book.qdBookId), "", "SetUpdateNotify",
                    String.valueOf(book.qdBookId), "");

        }

        else if (enable == 1) {
            owner.owner.activity.toaster.show(owner.owner.activity,
                    "取消更新提醒成功", 1);
            owner.owner.activity.trackEvent("BooksView",
                    String.valueOf(book.qdBookId), "", "CancelUpdateNotify",
                    String.valueOf(book.qdBookId), "");
        }

        this.owner.owner.activity.getDataAccess().updateBooks(
                this.owner.owner.selectedBooks);

        this.owner.owner.handler.sendEmptyMessage(14);
        
    }
}
