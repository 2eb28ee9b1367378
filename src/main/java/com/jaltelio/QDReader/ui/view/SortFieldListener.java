package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DialogHelper2;

/**
 * Applies the sort field picked from a list dialog.
 */
final class SortFieldListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    private final String[] sortFields;

    SortFieldListener(BooksView booksView, String[] strings) {
        this.owner = booksView;
        this.sortFields = strings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            DialogHelper2.dismissDialog(dialog);
        // The index must match the order of the labels shown, since it selects from sortFields.
        this.owner.sortField = this.sortFields[which];
        
        // Saved under "SettingSortField", so the choice outlives this view.
        ContentHelper.store(
                this.owner.activity.getDataAccess(), "SettingSortField",
                this.owner.sortField);
        
        // Only indexes 2 to 5 call refresh, and they do so before categories reload.
        if (which == 2 || which == 3 || which == 4 || which == 5)
            this.owner.activity.getDataAccess().updateBooksPinyin();
        
        this.owner.loadCategories();

    }
}
