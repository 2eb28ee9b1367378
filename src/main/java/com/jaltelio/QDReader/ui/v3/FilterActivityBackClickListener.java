/*
 * Back-button handler that finishes the FilterActivity it was built with on any click, without
 * checking the view's id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterActivityBackClickListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterActivityBackClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
