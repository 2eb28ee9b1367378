/*
 * Starts a search on the search screen when the attached view is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchMainClickListener implements View.OnClickListener {
    final SearchMainActivity activity;

    SearchMainClickListener(SearchMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.doSearch();
    }
}
