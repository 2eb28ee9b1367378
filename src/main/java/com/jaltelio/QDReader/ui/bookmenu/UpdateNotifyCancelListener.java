/*
 * Runs when the user confirms the cancel dialog. For each selected position it logs a tracking
 * event and sets that book's update notification to 0. It then toasts the count, clears the
 * selection and refreshes the screen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;

final class UpdateNotifyCancelListener implements DialogInterface.OnClickListener {
	final UpdateNotifyActivity activity;
	UpdateNotifyCancelListener(UpdateNotifyActivity activity){
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		
		if(activity.selectedItems == null)
			return;
		if(activity.bookList == null)
			return;

		for(int i = 0; i < activity.selectedItems.size(); i ++){
			// selectedItems holds list positions, so bookList must still be in the order it had
			// when the rows were selected.
			BookRecord book = activity.bookList.get(activity.selectedItems.get(i));
			
			activity.trackEvent("SettingView", book.qdBookId+"", "", "CancelUpdateNotify", book.qdBookId+"", "");
			activity.getDataAccess().setUpdateNotify(book.bookId, 0);
		}

		activity.toaster.show(activity, "已成功取消"+ activity.selectedItems.size() + "本书", Toast.LENGTH_SHORT);
		activity.selectedItems.clear();
		UpdateNotifyActivity.refresh(activity);
	}
}
