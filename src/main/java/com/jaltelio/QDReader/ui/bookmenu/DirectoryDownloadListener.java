package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

/**
 * Binds the directory screen to its chapter-list download task; it adds no methods of its own.
 */
final class DirectoryDownloadListener implements ActivityCallback {

    DirectoryDownloadListener(DirectoryActivity activity) {
        this.activity = activity;
    }

    final DirectoryActivity activity;
}
