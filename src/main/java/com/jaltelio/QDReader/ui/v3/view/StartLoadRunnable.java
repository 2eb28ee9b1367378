package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.paging.search.ChapterScanner;

final class StartLoadRunnable implements Runnable {
	final BookDirectoryView directoryView;

	StartLoadRunnable(BookDirectoryView directoryView) {
		this.directoryView = directoryView;
	}
	
	@Override
	public final void run() {
		// Splits the book into chapters, then marks its chapters as generated and saves the book.
		new ChapterScanner(this.directoryView.activity.book.filePath,
				this.directoryView.activity.bookId,
				this.directoryView.activity.getDataAccess(),
				this.directoryView.loadListener).scan();
		this.directoryView.activity.book.isGeneratedChapter = 1;
		this.directoryView.activity.getDataAccess().updateBook(
				this.directoryView.activity.book);
		// Message 1 is sent only after the state is saved.
		this.directoryView.handler.sendEmptyMessage(1);
	}
}
