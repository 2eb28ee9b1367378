package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;

/**
 * Downloads one chapter off the UI thread. It reports back with message 8 even when the download
 * fails, so the handler always dismisses its progress dialog.
 */
final class BookDownloadRunnable implements Runnable
{
	final MainActivity activity;
	private final BookDownloader downloader;
	private final int chapterId;
	private final ChapterDatabase chapterDatabase;
	private final ChapterItem chapter;
	private final int position;

	BookDownloadRunnable(MainActivity activity, BookDownloader downloader, int chapterId, ChapterDatabase chapterDatabase, ChapterItem chapter, int position)
	{
		this.activity = activity;
		this.downloader = downloader;
		this.chapterId = chapterId;
		this.chapterDatabase = chapterDatabase;
		this.chapter = chapter;
		this.position = position;
	}

	@Override
	public final void run()
	{
		String content = this.downloader.downloadChapterContent(this.chapterId);
		// Null, empty or whitespace-only content is neither saved nor flagged as downloaded.
		if ((content != null) && (content.trim().length() > 0))
		{
			this.chapterDatabase.saveChapterContent(this.chapter.chapterId, content);
			this.chapterDatabase.updateChapterDownload(this.chapterId, 1, 0L);
		}
		Message message = new Message();
		message.what = 8;
		message.arg1 = this.position;
		message.arg2 = this.chapterId;
		MainActivity.getHandler(this.activity).sendMessage(message);
	}
}
