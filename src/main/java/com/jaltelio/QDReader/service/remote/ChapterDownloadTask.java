/*
 * Downloads a list of chapters for one book on a worker thread and reports each finished chapter
 * back to the RemoteService. Chapters are first registered in the service's shared pendingChapters
 * map, then fetched one by one into the book's chapter database, with VIP chapters fetched as
 * bytes and public ones as text. A final call reports the whole list once the loop ends.
 */
package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.ByteUtils;

import java.util.Iterator;
import java.util.List;

final class ChapterDownloadTask implements Runnable {
	
	final RemoteService service;
	
	/**
	 * ChapterItem objects; their isDownloaded flag may be set to 1 as chapters finish.
	 */
	private final List chapters;
	private final int bookId;

	ChapterDownloadTask(RemoteService service, List chapters, int bookId) {
		super();
		this.service = service;
		this.chapters = chapters;
		this.bookId = bookId;
	}

	@Override
	public final void run() {
		ChapterItem item;
		// The map is shared with the service, so it is locked while entries are added; a chapter
		// already pending keeps its existing entry.
		synchronized (service.pendingChapters) {
			for (Iterator it = chapters.iterator(); it.hasNext();) {
				item = (ChapterItem) it.next();
				if (!service.pendingChapters.containsKey(item.chapterId)) {
					service.pendingChapters.put(item.chapterId, item);
				}
			}
		}

		BookDownloader downloader = new BookDownloader(
				service.application, bookId);
		// Runs before the DAO is used to read the book record.
		service.application.ensureDatabaseReady();

		BookRecord book = service.getReaderDao().getBookByUser(bookId,
				service.application.getQdUserId());
		// A book saved before login gets the current user id, so it is stored under that user.
		if (book.qdUserId <= 0 && service.application.getQdUserId() > 0) {
			book.qdUserId = service.application.getQdUserId();
			service.getReaderDao().updateBook(book);
		}

		// The chapter database is opened per book and per user.
		ChapterDatabase db = ChapterDatabase.getInstance(
				service.application, bookId,
				service.application.getQdUserId());
		for (Iterator it = chapters.iterator(); it.hasNext();) {
			// A chapter that fails is left undownloaded, as one with no content is; the next goes on.
			try {
				item = (ChapterItem) it.next();
				// Already-downloaded chapters are reported without any network request.
				if (item.isDownloaded == 1) {
					service.notifyChapterComplete(bookId, item);
					continue;
				}

				if (item.isVip == 1) {
					byte[] data = downloader
							.downloadVipChapterContent(item.chapterId);
					if (data != null && data.length > 0) {
						ByteUtils.saveVipChapter(item, data, db);
						service.notifyChapterComplete(bookId, item);
						String message = "VIP章节下载成功:" + item.chapterName + ",长度:" + data.length;
					} else {
						String message = "VIP章节下载失败：" + item.chapterName;
					}
				} else {
					String content = downloader
							.downloadChapterContent(item.chapterId);
					// Content that is empty after trimming counts as a failure, and nothing is
					// saved.
					if (content != null && content.trim().length() > 0) {
						db.saveChapterContent(item.chapterId, content);
						db.updateChapterDownload(item.chapterId, 1, 0L);
						// Setting the flag on the shared item lets later readers of the list see
						// it as downloaded.
						item.isDownloaded = 1;
						service.notifyChapterComplete(bookId, item);
						String message = "公众章节下载成功:" + item.chapterName + ",长度:" + content.length();
					} else {
						String message = "公众章节下载失败：" + item.chapterName;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Called with the full list, including chapters that failed.
		service.notifyChaptersComplete(bookId, chapters);
	}
}
