/*
 * Asks the store view's book list page to refresh all its content when run.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class ViewRefreshRunnable implements Runnable {
	final BookStoreView storeView;

	ViewRefreshRunnable(BookStoreView storeView) {
		this.storeView = storeView;
	}

	@Override
	public final void run() {
		this.storeView.bookListPage.refreshAll();
	}
}
