package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Forwards every click to the owner's model to refresh its items; the clicked view is not used.
 */
final class FilterRefreshClickListener implements View.OnClickListener {
    FilterRefreshClickListener(CategoryFilterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.model.dismissFilterPopup();
    }

    final CategoryFilterView owner;
}
