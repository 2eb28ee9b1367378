package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The popup's OK button closes the model's filter popup, which reloads the list when a condition
 * was changed; the clicked view is not used.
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
