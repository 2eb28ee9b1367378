/*
 * Adds the detail view's book to the bookcase through BookCaseHelper.shareBook and records a
 * tracking event. It then reports back by sending a what=2 message to the view's uiHandler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

final class AddToBookcaseTask implements Runnable {
    final BookDetailView outer;
    private final boolean checked;

    AddToBookcaseTask(BookDetailView detailView, boolean isChecked) {
	outer = detailView;
	checked = isChecked;
    }

    @Override
    public final void run() {
	int result = BookCaseHelper.shareBook(outer.activity.app, outer.bookId, outer.bookNameText.getText().toString());
	outer.activity.trackEvent("GetBook", String.valueOf(outer.bookId), "", "AddBookCase", String.valueOf(outer.bookId),
		outer.activity.app.userId);
	Message message = new Message();
	message.what = 2;
	message.arg1 = result;
	// arg1 holds shareBook's raw result, and arg2 carries the checked flag as 1 or 0, because
	// Message has no boolean field.
	message.arg2 = checked ? 1 : 0;
	outer.uiHandler.sendMessage(message);
    }
}
