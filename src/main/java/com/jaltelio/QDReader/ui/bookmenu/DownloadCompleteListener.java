/*
 * On completion, starts another directory download for the activity held by the owning download
 * runnable, reaching it through that runnable's activity field.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class DownloadCompleteListener implements OnCompleteListener {
    DownloadCompleteListener(DirectoryDownloadRunnable task) {
        this.owner = task;
    }
    @Override
    public final void onComplete() {
        QDDirectoryActivity.startDownload(owner.activity);
    }

    final DirectoryDownloadRunnable owner;
}
