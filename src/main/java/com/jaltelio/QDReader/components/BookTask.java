package com.jaltelio.QDReader.components;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;

/**
 * Puts the books bundled in the assets onto the shelf (once per install; BookCaseHelper keeps
 * track) off the main thread. The main screen's periodic refresh then lists them.
 */
public final class BookTask implements Runnable {
	private final MainActivity activity;

	public BookTask(MainActivity activity) {
		this.activity = activity;
	}

	public final void load() {
		activity.runInBackground(this);
	}

	@Override
	public final void run() {
		BookCaseHelper.initLocalBooks(activity.getApplicationContext(), activity.getDataAccess());
	}
}
