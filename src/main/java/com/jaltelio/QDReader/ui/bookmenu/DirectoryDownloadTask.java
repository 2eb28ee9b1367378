/*
 * Worker task that downloads the chapters of the activity's book and reports the outcome to the
 * activity's handler. The done, login-required and network-error results each post message 5 with
 * the status in arg1, and a user mismatch posts message 3. Any other status value posts nothing.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.model.BookCaseHelper;

final class DirectoryDownloadTask implements Runnable {
	static DirectoryActivity getActivity(DirectoryDownloadTask task) {
		return task.directoryActivity;
	}

	public final void run() {
		// 0: done, -1: login required, -2: network error, -3: user mismatch
		int status = BookCaseHelper.downloadBookChapters(directoryActivity.qdBookId, 
				directoryActivity.app, directoryActivity.getDataAccess(), false);
		if (status == 0) {
			Message msg = new Message();
			msg.what = 5;
			// An arg1 of 1 marks success, and arg2 carries qdBookId.
			msg.arg1 = 1;
			msg.arg2 = directoryActivity.qdBookId;
			directoryActivity.handler.sendMessage(msg);
		} else if (status == -1) {
			// Before the login request is posted, a DirectoryRefreshCallback built around this
			// task is stored as the activity's completeListener.
			directoryActivity.completeListener = new DirectoryRefreshCallback(this);
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = -1;
			directoryActivity.handler.sendMessage(msg);
		} else if (status == -2) {
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = -2;
			directoryActivity.handler.sendMessage(msg);
		} else if (status == -3) {
			Message msg = new Message();
			msg.what = 3;
			directoryActivity.handler.sendMessage(msg);
		}
	}
	
	DirectoryDownloadTask(DirectoryActivity activity, ActivityCallback callback) {
		this.directoryActivity = activity;
		this.callback = callback;
	}
	
	final DirectoryActivity directoryActivity;
	private final ActivityCallback callback;
}
