/*
 * Runs after a delete is confirmed and deletes the local files of each selected book. When
 * deleteQdBooks is set, books of type qd are first removed from the website's bookshelf. A failed
 * remote removal only shows a toast, and the local deletion still goes ahead. When every book is
 * done, it sends empty message 0 to the activity's uiHandler.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.Toast;

import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.stat.BookDownloader;

final class BatchDeleteTask
    implements Runnable
{

    BatchDeleteTask(DeleteBookConfirmListener deletebookconfirmlistener, boolean flag)
    {
        listener = deletebookconfirmlistener;
        deleteQdBooks = flag;
    }

    public final void run()
    {
        for (int i = 0; i < DeleteBookConfirmListener.getActivity(listener).selectedPositions.size(); i++)
        {
            // selectedPositions holds positions into bookList.
            BookRecord bookrecord = (BookRecord)DeleteBookConfirmListener.getActivity(listener).bookList.get(((Integer)DeleteBookConfirmListener.getActivity(listener).selectedPositions.get(i)).intValue());
            // Also remove online books from the website's bookshelf when requested
            if (deleteQdBooks && bookrecord.type.equalsIgnoreCase("qd"))
            {
                int j = (new BookDownloader(DeleteBookConfirmListener.getActivity(listener).app, bookrecord.qdBookId)).removeFromBookcase(bookrecord.qdBookId);
                // A result of 0 shows nothing. -1 shows one toast text, and any other nonzero
                // value shows a different one.
                if (j != 0)
                    if (j == -1)
                        DeleteBookConfirmListener.getActivity(listener).toaster.show(DeleteBookConfirmListener.getActivity(listener), "\u8054\u7F51\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT);
                    else
                        DeleteBookConfirmListener.getActivity(listener).toaster.show(DeleteBookConfirmListener.getActivity(listener), "\u4ECE\u7F51\u7AD9\u4E66\u67B6\u4E2D\u5220\u9664\u5931\u8D25", Toast.LENGTH_SHORT);
            }
            BookCaseHelper.deleteBookFiles(bookrecord, DeleteBookConfirmListener.getActivity(listener).getDataAccess());
        }

        DeleteBookConfirmListener.getActivity(listener).uiHandler.sendEmptyMessage(0);
    }

    /**
     * Set by the caller; when it is false, only local files are removed.
     */
    private final boolean deleteQdBooks;
    final DeleteBookConfirmListener listener;
}
