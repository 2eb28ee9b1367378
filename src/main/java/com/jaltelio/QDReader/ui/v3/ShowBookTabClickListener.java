/*
 * Routes clicks on the book page's views by id. The back view finishes the activity, and the
 * description, directory, forum and ds views animate dragableSpace to screens 0, 1, 2 and 3 in
 * that order.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class ShowBookTabClickListener implements View.OnClickListener {
    final ShowBookActivity activity;

    ShowBookTabClickListener(ShowBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ids not listed here fall through every branch and are ignored.
        if (v.getId() == R.id.bookstore_back) {
            this.activity.finish();
        } else if (v.getId() == R.id.showbook_description) {
            this.activity.dragableSpace.showScreenWithAnim(0);
        } else if (v.getId() == R.id.showbook_directory) {
            this.activity.dragableSpace.showScreenWithAnim(1);
        } else if (v.getId() == R.id.showbook_forum) {
            this.activity.dragableSpace.showScreenWithAnim(2);
        } else if (v.getId() == R.id.showbook_ds) {
            this.activity.dragableSpace.showScreenWithAnim(3);
        }
    }
}
