/*
 * When run, asks the owner BookStoreView's book list page to refresh all of its content.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class ViewUpdateRunnable implements
		Runnable {
	final BookStoreView owner;

	ViewUpdateRunnable(BookStoreView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.bookListPage.refreshAll();
	}
}
