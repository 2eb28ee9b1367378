/*
 * Handles the confirm button of a category-creation dialog. An empty name only shows a toast and
 * leaves the dialog open. A non-empty name is stored as a new VolumeRecord, the host's categories
 * are reloaded and the dialog is dismissed.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.support.DialogHelper2;
import android.widget.Toast;

final class CreateCategoryListener implements DialogInterface.OnClickListener {
    private final EditText nameInput;
    final BooksView host;

    CreateCategoryListener(BooksView booksView, EditText editText) {
        host = booksView;
        nameInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only length zero is rejected, so a name made of spaces is accepted.
        if (nameInput.getText().toString().length() == 0) {
            host.activity.toaster.show(host.activity, "请输入分类名", Toast.LENGTH_SHORT);
        } else {
            final VolumeRecord volume = new VolumeRecord();
            volume.createTime = System.currentTimeMillis();
            volume.name = nameInput.getText().toString();
            // The insert comes before loadCategories so the reload can include the new category.
            host.activity.getDataAccess().insertCategory(volume);
            host.loadCategories();
            DialogHelper2.dismissDialog(dialog);
            host.activity.toaster.show(host.activity, "已添加", Toast.LENGTH_SHORT);
        }
    }
}
