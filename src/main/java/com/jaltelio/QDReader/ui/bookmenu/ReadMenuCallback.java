/*
 * Implements ActivityCallback while holding only the BookDownloadHelper passed to its constructor.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.ui.bookmenu.ActivityCallback;

final class ReadMenuCallback implements ActivityCallback {


    ReadMenuCallback(BookDownloadHelper bookDownloadHelper) {
        this.helper = bookDownloadHelper;
    }

    final BookDownloadHelper helper;
}
