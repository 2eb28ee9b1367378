/*
 * Closes the big-search filter screen by finishing the activity it was built with, and it sets no
 * result of its own before finishing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class BigSearchFilterBackClickListener implements View.OnClickListener {
    final BigSearchHeaderView_FliterActivity activity;

    BigSearchFilterBackClickListener(BigSearchHeaderView_FliterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
