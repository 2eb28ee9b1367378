/*
 * Fetches a book's info, volumes and chapters off the main thread and posts them to the directory
 * view's handler as message 1.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import java.util.Arrays;

final class DirectoryLoadTask implements Runnable {
	
	DirectoryLoadTask(BookDirectoryView instance) {
    	directory = instance;
    }

	public final void run() {
		com.jaltelio.QDReader.stat.BookDownloader downloader = new com.jaltelio.QDReader.stat.BookDownloader(directory.activity.app, directory.bookId);
		boolean success = downloader.prepareDownload(0);
		Message message = new Message();
		message.what = 1;

		// A failed prepare, or any exception while fetching, sets arg1 to -1; book may already be
		// assigned when a later fetch fails.
		if (success) {
			try {
				directory.book = downloader.fetchBookInfo();
				com.jaltelio.QDReader.support.Pair pair = new com.jaltelio.QDReader.support.Pair(downloader.fetchVolumes(),Arrays.asList(downloader.fetchChapters()));
				message.arg1 = 0;
				message.obj = pair;
			} catch (Exception exception) {
				message.arg1 = -1;
			}
		} else {
			message.arg1 = -1;
		}
		
		directory.handler.sendMessage(message);
    }
    
    final BookDirectoryView directory;
}
