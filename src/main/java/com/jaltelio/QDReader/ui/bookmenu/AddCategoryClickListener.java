/*
 * Adds a category named by the text in the activity's add field. It reloads the shared sort cache
 * from storage and empties the message on a duplicate name. Otherwise it inserts a VolumeRecord
 * stamped with the current time, reloads the cache and refreshes the adapter. The field is cleared
 * in every case.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.VolumeRecord;

final class AddCategoryClickListener implements android.view.View.OnClickListener {

    final SortManagerActivity sortActivity;

    AddCategoryClickListener(SortManagerActivity sortActivity) {
        this.sortActivity = sortActivity;
    }

    @Override
    public final void onClick(View view) {
        // Trimming makes a name of only spaces empty, so it reaches the enter-a-name branch below.
        sortActivity.message = sortActivity.addEdit.getText().toString().trim();

        sortActivity.setSortCache(sortActivity.getDataAccess()
                .getCategories());

        // A duplicate empties message, so the check below then shows the enter-a-name toast as
        // well as the exists toast.
        for (int i = 0; i < sortActivity.getSortCache().size(); i++) {
            if (sortActivity.message
                    .equals(sortActivity.getSortCache().get(i).name)) {
                Toast.makeText(sortActivity.context, "该分类已经存在,请编辑其他分类!", Toast.LENGTH_LONG).show();
                sortActivity.message = "";
            }
        }
        if ((sortActivity.getSortCache() != null) && (sortActivity.dragListView != null)
                && (sortActivity.message.length() > 0)) {
            VolumeRecord v = new VolumeRecord();
            v.createTime = System.currentTimeMillis();
            v.name = sortActivity.message;
            sortActivity.getDataAccess().insertCategory(v);

            // Re-read after the insert so the list shows the stored categories, including the new
            // one.
            sortActivity.setSortCache(sortActivity.getDataAccess().getCategories());
            if (SortManagerActivity.getAdapter(sortActivity) != null) {
                SortManagerActivity.getAdapter(sortActivity).notifyDataSetChanged();
            }
        } else {
            Toast.makeText(sortActivity.context, "请输入分类名！", Toast.LENGTH_LONG).show();
        }
        sortActivity.addEdit.setText("");
    }
}
