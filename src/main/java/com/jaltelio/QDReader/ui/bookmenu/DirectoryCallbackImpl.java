/*
 * Keeps the directory activity for an ActivityCallback and defines no callback methods of its own.
 */
package com.jaltelio.QDReader.ui.bookmenu;

final class DirectoryCallbackImpl implements ActivityCallback {
    DirectoryCallbackImpl(QDDirectoryActivity activity) {
        this.activity = activity;
    }

    final QDDirectoryActivity activity;
}
