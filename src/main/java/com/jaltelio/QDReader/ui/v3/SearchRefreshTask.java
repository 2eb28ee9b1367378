/*
 * Runnable whose run only calls updateSortTabs on the SearchMainActivity it was built with.
 */
package com.jaltelio.QDReader.ui.v3;

final class SearchRefreshTask implements Runnable {
    final SearchMainActivity activity;

    SearchRefreshTask(final SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateSortTabs();
    }
}
