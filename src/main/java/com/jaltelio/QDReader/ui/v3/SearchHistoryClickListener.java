/*
 * Clears the search history on each click by passing its activity to the static
 * SearchMainActivity.clearHistory.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchHistoryClickListener implements View.OnClickListener {
    final SearchMainActivity activity;

    SearchHistoryClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SearchMainActivity.clearHistory(this.activity);
    }
}
