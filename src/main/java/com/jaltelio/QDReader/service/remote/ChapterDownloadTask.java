package com.jaltelio.QDReader.service.remote;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.stat.BookDownloader;
import com.jaltelio.QDReader.support.ByteUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ChapterDownloadTask implements Runnable {
	
	final RemoteService service;
	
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
		if (service.pendingChapters == null) {
			service.pendingChapters = new HashMap<Long, Long>();
		}

		synchronized (service.pendingChapters) {
			for (Iterator it = chapters.iterator(); it.hasNext();) {
				item = (ChapterItem) it.next();
				if (!service.pendingChapters.containsKey(item.chapterId)) {
					service.pendingChapters.put(item.chapterId, item.chapterId);
				}
			}
		}

		BookDownloader downloader = new BookDownloader(
				service.application, bookId);
		service.application.prepareDownload();

		BookRecord book = service.getSettingsDao().getBookByUser(bookId,
				service.application.getUserId());
		if (book.qdUserId <= 0 && service.application.getUserId() > 0) {
			book.qdUserId = service.application.getUserId();
			service.getSettingsDao().updateBook(book);
		}

		ChapterDatabase db = ChapterDatabase.getInstance(
				service.application, bookId,
				service.application.getUserId());
		try {
			for (Iterator it = chapters.iterator(); it.hasNext();) {
				item = (ChapterItem) it.next();
				if (item.isDownloaded == 1) {
					RemoteService.notifyChapterComplete(service, bookId, item);
					continue;
				}

				if (item.isVip == 1) {
					byte[] data = downloader
							.downloadVipContent(item.chapterId);
					if (data != null && data.length > 0) {
						ByteUtils.saveVipChapter(item, data, db);
						RemoteService.notifyChapterComplete(service,bookId, item);
						String message = "VIP章节下载成功:" + item.chapterName + ",长度:" + data.length;
					} else {
						String message = "VIP章节下载失败：" + item.chapterName;
					}
				} else {
					String content = downloader
							.downloadContent(item.chapterId);
					if (content != null && content.trim().length() > 0) {
						db.saveChapterContent(item.chapterId, content);
						db.updateChapterDownload(item.chapterId, 1, 0L);
						item.isDownloaded = 1;
						RemoteService.notifyChapterComplete(service, bookId, item);
						String message = "公众章节下载成功:" + item.chapterName + ",长度:" + content.length();
					} else {
						String message = "公众章节下载失败：" + item.chapterName;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		RemoteService.notifyChaptersComplete(service, bookId, chapters);
	}
}
