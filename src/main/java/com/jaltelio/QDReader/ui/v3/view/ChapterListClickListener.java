/*
 * Routes clicks from the directory panel's buttons, matched by view id, to the owning
 * ChapterDirectoryView: order toggle, edit mode, batch download, list refresh and opening the
 * book.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class ChapterListClickListener implements android.view.View.OnClickListener {

    final ChapterDirectoryView owner;

    ChapterListClickListener(ChapterDirectoryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.v3_directory_qd_reserve) {
            // Order clicks are dropped while the adapter reports busy.
            if (!owner.adapter.busy) {

                owner.reversedOrder = !owner.reversedOrder;
                if (owner.reversedOrder) {
                    owner.reserveButton.setText("正序");
                } else {
                    owner.reserveButton.setText("倒序");
                }
                // The new order is saved as "1" when reversed and "0" otherwise, before the list
                // is rebuilt around currentChapterIndex.
                owner.activity.getDataAccess().saveSetting("IsDirectoryDesc", owner.reversedOrder ? "1" : "0");
                owner.updateDirectory(owner.currentChapterIndex);
            }
        } else if (view.getId() == R.id.v3_directory_qd_edit) {
            if (owner.editMode) {
                owner.exitEditMode();
            } else {
                owner.enterEditMode();
            }
        } else if (view.getId() == R.id.v3_directory_qd_redownload) {
            // 多选下载
            owner.activity.downloadHelper.prepareDownload(owner.activity.book.qdBookId, owner.selectedItems);
            owner.activity.closePanelIfOpen();

        } else if (view.getId() == R.id.v3_directory_qd_rechapterlist) {
            owner.refreshDirectory();
        } else if (view.getId() == R.id.book_brief) {
            // Without a loaded book there is nothing to open, so the click does nothing.
            if (owner.activity.book != null) {
                owner.openBook(owner.activity.book.bookId);
            }
        }
    }
}
