package com.quararex.recommend.install;

import com.quararex.recommend.DownloadTask2;
import com.quararex.recommend.config.RecommendCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded apks waiting for the user to install them.
 */
public final class InstallTracker {

	private static final List<DownloadTask2> waiting = new ArrayList<DownloadTask2>();

	private InstallTracker() {
	}

	public static synchronized void add(DownloadTask2 task) {
		if (task != null && !waiting.contains(task)) {
			waiting.add(task);
		}
	}

	/** Forgets the install prompt already shown, so the next finished download prompts again. */
	public static synchronized void reset() {
		for (int i = waiting.size() - 1; i >= 0; i--) {
			if (waiting.get(i).status != DownloadTask2.IDLE) {
				waiting.remove(i);
			}
		}
	}

	/** The task's apk is gone: it leaves the waiting list and the download list. */
	public static synchronized void remove(DownloadTask2 task) {
		if (task == null) {
			return;
		}
		waiting.remove(task);
		RecommendCache.getInstance().downloadManager.removeTask(task.packageName);
	}
}
