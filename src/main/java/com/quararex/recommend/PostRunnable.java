package com.quararex.recommend;

/**
 * Posted by MainThreadPoster: pushes the apps' current install status to the list pages.
 */
final class PostRunnable implements Runnable {

	final MainThreadPoster poster;

	PostRunnable(MainThreadPoster poster) {
		this.poster = poster;
	}

	@Override
	public final void run() {
		AppRecommendManager.reportAppStatusChanges();
	}
}
