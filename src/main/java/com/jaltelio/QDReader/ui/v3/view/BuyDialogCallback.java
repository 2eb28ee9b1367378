/*
 * Callback for a dialog with two buttons. Cancel only closes the dialog. Upgrade closes it and
 * then, if the page loader reports a current chapter, calls ReaderView.praiseChapterOf for the
 * owner.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Dialog;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.paging.ChapterHost;
import com.jaltelio.QDReader.ui.bookmenu.PraiseDialogListener;

final class BuyDialogCallback implements PraiseDialogListener {
    private final Dialog dialog;
    final ReaderView owner;

    BuyDialogCallback(ReaderView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onCancelClicked() {
        // A null dialog is allowed, and the callback then skips the dismiss step.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onUpgradeClicked() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The page loader is cast to ChapterHost, so a loader that is not one throws
        // ClassCastException here. A null chapter skips the praise.
        ChapterItem current = ((ChapterHost) owner.pageLoader).getCurrentChapter();
        if (current != null) {
            int chapterId = current.chapterId;
            ReaderView.praiseChapterOf(owner);
        }
    }
}
