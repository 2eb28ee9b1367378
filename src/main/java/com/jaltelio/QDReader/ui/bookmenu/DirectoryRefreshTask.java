package com.jaltelio.QDReader.ui.bookmenu;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.reader.chapter.ChapterLoader;

final class DirectoryRefreshTask
    implements Runnable
{

    DirectoryRefreshTask(DirectoryActivity directoryactivity, BookRecord bookrecord)
    {
        activity = directoryactivity;
        bookItem = bookrecord;
    }

    /**
     * Chapters are loaded first. The book is flagged as generated and saved only after load()
     * returns, then message 1 signals completion.
     */
    public final void run()
    {
        (new ChapterLoader(activity.filePath, activity.bookId, activity.getDataAccess(), activity.chapterListener)).load();
        bookItem.isGeneratedChapter = 1;
        activity.getDataAccess().updateBook(bookItem);
        activity.handler.sendEmptyMessage(1);
    }

    final DirectoryActivity activity;
    private final BookRecord bookItem;
}
