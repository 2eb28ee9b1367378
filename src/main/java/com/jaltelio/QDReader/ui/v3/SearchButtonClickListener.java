/*
 * Sends every click on the attached view straight to the activity's doSearch, with no state of its
 * own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    final SearchMainActivity activity;

    SearchButtonClickListener(SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.doSearch();
    }
}
