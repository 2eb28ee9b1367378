package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * Callbacks of a PullToRefreshListView refresh: onRefreshStart and onRefreshComplete run on the UI
 * thread, onRefresh in between on a worker thread and does the update itself.
 */
public interface RefreshListener {
	void onRefreshStart();

	void onRefresh();

	void onRefreshComplete();
}
