package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

/**
 * Click handler that deletes one category.
 */
final class DeleteCategoryListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    private final VolumeRecord category;

    DeleteCategoryListener(BooksView booksView, VolumeRecord record) {
        this.owner = booksView;
        this.category = record;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The delete is stored before loadCategories, so the list is rebuilt without the category.
        owner.activity.getDataAccess().deleteCategory(category.volumeId);
        owner.loadCategories();

        DialogHelper2.dismissDialog(dialog);

        this.owner.activity.toaster.show(this.owner.activity, "已删除", Toast.LENGTH_SHORT);
    }
}
