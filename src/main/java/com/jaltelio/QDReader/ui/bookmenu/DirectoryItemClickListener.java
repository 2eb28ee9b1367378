/*
 * Returns the tapped chapter to the caller. The list position is mapped to a chapter index, put
 * into the activity's own intent as GoToChapter, and the activity finishes with RESULT_OK.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    DirectoryItemClickListener(QDDirectoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long arg3) {
        int item = position;
        // In descending order, position 0 is the last chapter: with 10 chapters, position 2 maps
        // to index 10 - 2 - 1 = 7.
        if (activity.descending) {
            item = activity.chapterItems.size() - position - 1;
        }

        Intent it = activity.getIntent();
        it.putExtra("GoToChapter", item);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }

    final QDDirectoryActivity activity;
}
