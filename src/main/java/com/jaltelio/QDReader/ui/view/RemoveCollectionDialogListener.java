/*
 * Handles the confirm button of the remove dialog. When the checkbox is ticked, it also removes
 * the book at its source: the website bookcase for qd books, or the file otherwise. In either case
 * it deletes the stored book data, dismisses the dialog, shows 已删除 and resets the download button
 * label.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.support.DialogHelper2;

import java.io.File;
import android.widget.Toast;

final class RemoveCollectionDialogListener implements DialogInterface.OnClickListener {
    final BookDetailView outer;
    private final CheckBox removeCheckBox;
    private final BookRecord book;

    /**
     * Static accessor that RemoveFromBookcaseTask uses to reach the detail view.
     */
    static BookDetailView getOuter(RemoveCollectionDialogListener listener) {
	return listener.outer;
    }

    RemoveCollectionDialogListener(BookDetailView detailView, CheckBox box, BookRecord record) {
	outer = detailView;
	removeCheckBox = box;
	book = record;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	if (removeCheckBox.isChecked()) {
	    // Books of type qd, in any letter case, go through a background network removal; any other
	    // type treats filePath as a local file.
	    if (book.type.equalsIgnoreCase("qd")) {
		// 进入后台网络删书操作
		outer.activity.runInBackground(new RemoveFromBookcaseTask(this, book));
	    } else {
		// 本地文件，直接删除
		File file = new File(book.filePath);
		try {
		    file.delete();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	// This runs whether or not the box is ticked, so an unticked box only skips the source
	// removal.
	BookCaseHelper.deleteBookFiles(book, outer.activity.getDataAccess());
	if (dialog != null) {
	    DialogHelper2.dismissDialog(dialog);
	}
	outer.activity.toaster.show(outer.activity, "已删除", Toast.LENGTH_SHORT);
	outer.downloadButton.setText("收藏作品");
    }
}
