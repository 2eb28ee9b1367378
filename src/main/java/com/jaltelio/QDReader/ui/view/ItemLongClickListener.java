package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.VolumeRecord;

/**
 * Long-press on a category label opens the rename dialog.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
    final BooksView owner;

    ItemLongClickListener(BooksView booksView) {
        this.owner = booksView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Acts only when displayScreen is 1.
        if (owner.displayScreen == 1) {
            int position = (Integer) ((TextView) view).getTag();

            // The tag must be an Integer. Position 0 and out-of-range positions are never renamed.
            if (position <= 0 || position >= this.owner.categoryList.size())
                return false;

            VolumeRecord category = (VolumeRecord) this.owner.categoryList
                    .get(position);
            this.owner.showRenameCategoryDialog(category);
        }

        // Always returns false, so the long-click is not marked as consumed.
        return false;
    }
}
