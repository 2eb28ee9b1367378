/*
 * Applies the directory screen's messages to its views. Code 1 closes the split dialog and reloads
 * the titles, 2 appends a progress title, 3 reports a user mismatch, 5 ends a chapter download,
 * and 12 sets the loading dialog's progress. Other codes are ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

final class DirectoryMessageHandler extends Handler {
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (directoryActivity.chapterSplitDialog != null) {
				DialogHelper2.dismissDialog(directoryActivity.chapterSplitDialog);
			}
			DirectoryActivity.accessLoadDirectoryTitles(directoryActivity);
			directoryActivity.directoryList.setSelection(0);
			break;
		case 2:
			// Each message 2 adds msg.obj as a title and scrolls to it; an arg1 of 40, for
			// example, shows 40% in the split dialog text.
			directoryActivity.directoryTitles.add(msg.obj.toString());
			directoryActivity.adapter.notifyDataSetChanged();
			directoryActivity.directoryList.setSelection(directoryActivity.directoryTitles.size()-1);
			if (directoryActivity.chapterSplitDialog != null)
				directoryActivity.chapterSplitDialog.setMessage("智能断章已经完成 "
						+ msg.arg1 + "%\n" + directoryActivity.pageTitle);
			break;
		case 3:
			if (directoryActivity.loadingDialog != null)
				try {
					directoryActivity.loadingDialog.cancel();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			directoryActivity.toaster.show(directoryActivity, "下载用户和当前用户不匹配，无法更新",
					Toast.LENGTH_LONG);
			break;
		case 5:
			if (directoryActivity.loadingDialog != null)
				DialogHelper2.dismissDialog(directoryActivity.loadingDialog);
			if (msg.arg1 == -1) {
				directoryActivity.requireLogin();
			} else if (msg.arg1 == -2) {
				directoryActivity.toaster.show(directoryActivity, "下载失败，请检查网络", Toast.LENGTH_LONG);
			} else {
				DirectoryActivity.accessUpdateButtonState(directoryActivity);
				directoryActivity.directoryList.setSelectionFromTop(directoryActivity.chapterItems.size() - 1, 0);
			}
			break;
		case 12:
			directoryActivity.loadingDialog.setProgress(msg.arg1);
			break;
		}
	}
	
	DirectoryMessageHandler(DirectoryActivity directoryActivity) {
		this.directoryActivity = directoryActivity;
	}
	
	final DirectoryActivity directoryActivity;
}
