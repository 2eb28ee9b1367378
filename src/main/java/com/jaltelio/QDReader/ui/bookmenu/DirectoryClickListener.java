/*
 * Routes taps on the directory screen's two buttons: back closes the activity, sync starts a
 * chapter download through the activity's static helper, and any other view is ignored.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class DirectoryClickListener implements View.OnClickListener {
    DirectoryClickListener(QDDirectoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        var id = v.getId();
        if (id == R.id.btnBack) {
            activity.finish();
        } else if (id == R.id.btnSync) {
            QDDirectoryActivity.startDownload(activity);
        }
    }

    final QDDirectoryActivity activity;
}
