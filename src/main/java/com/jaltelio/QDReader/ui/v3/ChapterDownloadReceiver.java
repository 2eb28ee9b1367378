/*
 * Keeps the reading screen in step with background chapter downloads. A "chaptercomplete"
 * broadcast for the open book copies the download state onto the activity's cached chapter and
 * tells the reading view, and a "chapterallcomplete" broadcast only shows a toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * 章节下载的接收器
 */
final class ChapterDownloadReceiver extends BroadcastReceiver {
	final TextReadActivity activity;

	ChapterDownloadReceiver(TextReadActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.jaltelio.QDReader.service.remote.chaptercomplete".equals(action)) {
			// A missing book-id extra reads as 0, so such a broadcast matches only a book whose
			// qdBookId is also 0.
			if (intent.getIntExtra("QDBookId", 0) == activity.book.qdBookId) {
				ChapterItem item = (ChapterItem) intent.getParcelableExtra("Chapter");
				// Chapters not in the activity's map, or any chapter before the map is built, are
				// ignored.
				if (activity.chapterMap != null
						&& activity.chapterMap.containsKey(item.chapterId)) {
					// The cached instance is updated in place so every holder of that object sees
					// the new state.
					ChapterItem c = (ChapterItem) activity.chapterMap.get(item.chapterId);
					c.expiredTime = item.expiredTime;
					c.isDownloaded = item.isDownloaded;
					activity.readView.onChapterDownloaded(item);
				}
			}
		} else if ("com.jaltelio.QDReader.service.remote.chapterallcomplete".equals(action)) {
			activity.toaster.show(activity, "下载完成",
					Toast.LENGTH_SHORT);
		}
	}

}
