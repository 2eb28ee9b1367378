package com.jaltelio.QDReader.ui.bookshelf;

/**
 * Told by the shelf loader's handler when a book's chapters are downloading, saved, or when its
 * download state changes.
 */
public interface ChapterDownloadHandler {

    void onChapterDownloading(int bookId);

    void onChapterSaved(int bookId);

    void onDownloadStateChanged(int state);
}
