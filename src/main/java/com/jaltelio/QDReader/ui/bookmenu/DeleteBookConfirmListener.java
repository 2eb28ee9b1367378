/*
 * Handles the positive button of the delete confirmation. It reads the check box, shows an
 * indeterminate, non-cancelable progress dialog that lists the chosen titles, and starts
 * BatchDeleteTask on a new worker thread.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

final class DeleteBookConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Static accessor that returns the activity this listener was built with.
	 */
	static BatchBookActivity getActivity(DeleteBookConfirmListener listener) {
		return listener.batchBookActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The box is read at click time, and its state is passed to BatchDeleteTask as del.
		boolean del = this.deleteCheckBox.isChecked();
		batchBookActivity.progressDialog = ProgressDialog.show(batchBookActivity, null, 
				"正在删除书籍,请稍候...\n" + batchBookActivity.getDeleteBookTitles(), true, false);
		batchBookActivity.progressDialog.show();
		batchBookActivity.worker = new Thread(new BatchDeleteTask(this, 
				del));
		batchBookActivity.worker.start();
	}
	
	DeleteBookConfirmListener(BatchBookActivity activity, CheckBox box) {
		this.batchBookActivity = activity;
		this.deleteCheckBox = box;
	}
	
	final BatchBookActivity batchBookActivity;
	private final CheckBox deleteCheckBox;
}
