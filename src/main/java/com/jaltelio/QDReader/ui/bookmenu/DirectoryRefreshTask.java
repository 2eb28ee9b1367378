package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.paging.search.ChapterScanner;

final class DirectoryRefreshTask
    implements Runnable
{

    DirectoryRefreshTask(DirectoryActivity directoryactivity, BookRecord bookrecord)
    {
        activity = directoryactivity;
        bookItem = bookrecord;
    }

    /**
     * Chapters are scanned first. The book is flagged as generated and saved only after scan()
     * returns, then message 1 signals completion.
     */
    public final void run()
    {
        (new ChapterScanner(activity.filePath, activity.bookId, activity.getDataAccess(), activity.chapterListener)).scan();
        bookItem.isGeneratedChapter = 1;
        activity.getDataAccess().updateBook(bookItem);
        activity.handler.sendEmptyMessage(1);
    }

    final DirectoryActivity activity;
    private final BookRecord bookItem;
}
