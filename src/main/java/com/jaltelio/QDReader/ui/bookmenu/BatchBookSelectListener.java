/*
 * Applies a category chosen in a dialog to every book selected on the batch screen. The clicked
 * index picks a VolumeRecord from subCategories, and its volumeId becomes each selected book's
 * categoryId before the book is written through the data layer. The dialog is then dismissed, and
 * closing the activity is posted half a second later on its UI handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.support.DialogHelper2;

import java.util.ArrayList;

final class BatchBookSelectListener implements DialogInterface.OnClickListener {
	final BatchBookActivity activity;

	private final ArrayList subCategories;

	BatchBookSelectListener(BatchBookActivity activity, ArrayList subCategories) {
		super();
		this.activity = activity;
		this.subCategories = subCategories;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is used directly as an index, so it must be a valid position in subCategories.
		VolumeRecord vr = (VolumeRecord) subCategories.get(which);
		// Each selected position indexes bookList. Every selected book moves to the chosen
		// category and is saved.
		for (int i = 0; i < activity.selectedPositions.size(); ++i) {
			BookRecord info = (BookRecord) activity.bookList.get((Integer) activity.selectedPositions
					.get(i));
			info.categoryId = vr.volumeId;
			activity.getDataAccess().updateBook(info);
		}
		DialogHelper2.dismissDialog(dialog);
		activity.uiHandler.postDelayed(
				new FinishActivityRunnable(BatchBookSelectListener.this), 500L);
	}

	/**
	 * Static accessor to the owning activity, for code that holds only this listener, such as the
	 * posted FinishActivityRunnable.
	 */
	static BatchBookActivity getActivity(BatchBookSelectListener holder) {
		return holder.activity;
	}
}
