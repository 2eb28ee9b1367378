/*
 * Dialog confirm handler that deletes a category from storage and then refreshes the sort
 * manager's list from the stored categories.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.VolumeRecord;

/**
 * Deletes the category at the row index that SortClickListener stored in position.
 */
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SortManagerActivity sortActivity;

    DeleteConfirmListener(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // position must index the current cache, otherwise get throws.
        VolumeRecord v = sortActivity.getSortCache().get(sortActivity.position);

        sortActivity.getDataAccess().deleteCategory(v.volumeId);

        // The cache is reloaded, not edited, so the list matches storage after the delete.
        sortActivity.setSortCache(sortActivity.getDataAccess().getCategories());
        // The adapter can be null, in which case the refresh is skipped.
        if (SortManagerActivity.getAdapter(sortActivity) != null)
            SortManagerActivity.getAdapter(sortActivity).notifyDataSetChanged();

    }
}
