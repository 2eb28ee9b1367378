/*
 * Forwards a click to the owner page's sort popup, passing the clicked view along.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    ViewClickListener(BookStorePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BookStorePage.showSortPopup(owner, view);
    }

    final BookStorePage owner;
}
