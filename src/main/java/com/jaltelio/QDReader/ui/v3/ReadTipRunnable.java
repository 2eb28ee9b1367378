/*
 * Loads the book's chapter directory once per activity. The work runs only for a book with a
 * positive id while the network is available; it lazily builds the directory view and installs it
 * as the sliding panel's left view.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.stat.HttpUtil;
import com.jaltelio.QDReader.ui.v3.view.ChapterDirectoryView;

/**
 * <p>
 * 获取书籍的目录
 * </p>
 */
final class ReadTipRunnable implements Runnable {
	final TextReadActivity activity;

	ReadTipRunnable(TextReadActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// tipShown makes repeated posts of this runnable do nothing after the first successful
		// load.
		if (activity.tipShown) {
			return;
		}
		if (activity.book.qdBookId > 0 && HttpUtil.isNetworkAvailable(activity)) {
			if (activity.pageView == null) {
				activity.pageView = new ChapterDirectoryView(activity);
				activity.slidingPanel.setLeftView(activity.pageView);
			}
			// The directory is reset to position 0 before the chapter list is fetched.
			activity.pageView.updateDirectory(0);
			activity.pageView.fetchChapterList();
			// The flag is set only when the load ran, so a run without network can succeed on a
			// later attempt.
			activity.tipShown = true;
		}
	}

}
