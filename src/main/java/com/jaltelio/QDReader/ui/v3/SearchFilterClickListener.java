/*
 * Opens the big-search filter screen with request code 1 when clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

final class SearchFilterClickListener implements View.OnClickListener {
    final SearchMainActivity activity;

    SearchFilterClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent(this.activity, BigSearchHeaderView_FliterActivity.class);
        // The current result's filterInfo is passed as BigSearchFilterJson, the key the filter
        // screen's onCreate reads. Without a result view or filterInfo no extra is added, and that
        // screen shows no groups.
        if (!(this.activity.searchResultView == null || this.activity.searchResultView.filterInfo == null)) {
            it.putExtra("BigSearchFilterJson", this.activity.searchResultView.filterInfo.toString());
        }
        this.activity.startActivityForResult(it, 1);
    }
}
