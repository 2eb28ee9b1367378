package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.components.loader.Loader;

final class StartLoadRunnable implements Runnable {
	final BookDirectoryView directoryView;

	StartLoadRunnable(BookDirectoryView directoryView) {
		this.directoryView = directoryView;
	}
	
	@Override
	public final void run() {
		// Starts the loader, then resets pageStart to 1 and saves the pager state.
		new Loader(this.directoryView.reader.pager.pageList,
				this.directoryView.reader.book,
				this.directoryView.reader.getDataManager(),
				this.directoryView.listener).start();
		this.directoryView.reader.pager.pageStart = 1;
		this.directoryView.reader.getDataManager().saveState(
				this.directoryView.reader.pager);
		// Message 1 is sent only after the state is saved.
		this.directoryView.handler.sendEmptyMessage(1);
	}
}
