/*
 * Click handler that makes SearchMainActivity refresh its hot words through the static
 * refreshHotWords, whatever view was clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final SearchMainActivity activity;

    SearchClickListener(final SearchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SearchMainActivity.refreshHotWords(SearchClickListener.this.activity);
    }
}
