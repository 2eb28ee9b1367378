package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Main-thread side of the CHM reader's background work: 1 shows the opened book, 2 opens the
 * directory with the parsed chapter names, 5 reports a book that cannot be opened.
 */
final class MessageHandler extends Handler {
	final HtmlReadActivity activity;

	MessageHandler(HtmlReadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
			DialogHelper2.dismissDialog(activity.waitDialog);
		}
		switch (msg.what) {
		case 1:
			HtmlReadActivity.setupWebView(activity);
			break;
		case 2:
			Intent intent = new Intent();
			intent.putExtra("BookId", activity.bookId);
			intent.putExtra("directory", (String[]) msg.obj);
			intent.putExtra("bookName", activity.book.lastReadChapter);
			intent.putExtra("QDBookId", activity.book.qdBookId);
			intent.putExtra("FilePath", activity.book.filePath);
			intent.putExtra("chapterIndex", 0);
			intent.setClass(activity, DirectoryActivity.class);
			activity.startActivityForResult(intent, 1);
			break;
		case 5:
			activity.toaster.show(activity, "书籍打开失败，文件可能已损坏", Toast.LENGTH_LONG);
			activity.finish();
			break;
		}
	}
}
