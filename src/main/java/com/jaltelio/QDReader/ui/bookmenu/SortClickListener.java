package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

final class SortClickListener implements android.view.View.OnClickListener {

    final SortManagerActivity sortActivity;

    SortClickListener(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    @Override
    public final void onClick(View view) {
        // The button's tag holds its row index, set in CategoryAdapter.getView; the delete
        // confirmation later reads position.
        sortActivity.position = Integer.parseInt(view.getTag().toString());
        sortActivity.showAlert("确认删除");
    }
}
