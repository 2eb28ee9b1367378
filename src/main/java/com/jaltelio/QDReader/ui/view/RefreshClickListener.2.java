package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Forwards every click to the owner's model to refresh its items; the clicked view is not used.
 */
final class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(CategoryFilterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.model.refreshItems();
    }

    final CategoryFilterView owner;
}
