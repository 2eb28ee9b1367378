package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

/**
 * Click handler for the rename-category dialog. It saves the typed name for the given category.
 */
final class RenameCategoryListener implements
        android.content.DialogInterface.OnClickListener {
    final BooksView owner;
    private final EditText nameInput;
    private final VolumeRecord category;

    RenameCategoryListener(BooksView booksView, EditText editText, VolumeRecord record) {
        this.owner = booksView;
        this.nameInput = editText;
        this.category = record;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.nameInput.getText().toString();

        // Only a zero-length name is rejected. A name of only spaces passes and is saved.
        if (name.length() == 0) {
            this.owner.activity.toaster.show(this.owner.activity, "请输入分类名", Toast.LENGTH_SHORT);
            // Returns before the rename and before DialogHelper2.dismiss, so nothing is stored.
            return;
        }
        
        // The rename is stored before loadCategories, so the reload shows the new name.
        owner.activity.getDataAccess().updateCategoryName(this.category.volumeId, nameInput.getText().toString());
        owner.loadCategories();

        DialogHelper2.dismissDialog(dialog);

        owner.activity.toaster.show(this.owner.activity, "已修改", Toast.LENGTH_SHORT);

    }
}
