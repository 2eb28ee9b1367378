/*
 * Click listener that closes the sort manager screen by finishing its activity, with no save or
 * confirmation step of its own.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    final SortManagerActivity sortActivity;

    CloseClickListener(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    @Override
    public final void onClick(View view) {
        sortActivity.finish();
    }

}
