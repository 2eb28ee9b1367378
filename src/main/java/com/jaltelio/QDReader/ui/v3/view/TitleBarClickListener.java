/*
 * Shows BookDirectoryView's chapter directory, opened at currentPosition, or its bookmark list,
 * according to which title-bar view was clicked; clicks from any other view are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class TitleBarClickListener implements View.OnClickListener {
    final BookDirectoryView outer;

    TitleBarClickListener(BookDirectoryView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.v3_bookdirectory_title_dir) {
            this.outer.showDirectory(this.outer.currentPosition);
        } else if (v.getId() == R.id.v3_bookdirectory_title_bookmark) {
            this.outer.showBookmarks();
        }
    }
}
