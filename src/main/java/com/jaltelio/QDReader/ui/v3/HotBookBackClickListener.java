/*
 * Finishes the HotBookActivity only when the clicked view has id btnBack; clicks on any other view
 * using this listener are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class HotBookBackClickListener implements View.OnClickListener {
    final HotBookActivity activity;

    HotBookBackClickListener(HotBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            this.activity.finish();
        }
    }
}
