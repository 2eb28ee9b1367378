/*
 * Walks the books selected on the auto-buy screen and calls setAutoBuy with 0 for each book's
 * BookId. It then sends one message with what 2 to the activity's handler. arg1 is 0 when every
 * call succeeded, or -1 as soon as one call throws or returns a negative value, which also stops
 * the remaining books.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

final class AutoBuyCheckTask
    implements Runnable
{

    AutoBuyCheckTask(AutoBuyActivity autobuyactivity)
    {
        activity = autobuyactivity;
    }

    public final void run()
    {
        BookDownloader bookrequest = new BookDownloader(activity.app, 0);
        Message message = new Message();
        message.what = 2;
        // Each entry of selectedBooks is an index into bookArray, not a book id.
        for (int i = 0; i < activity.selectedBooks.size(); i++)
        {
            int j = ((Integer)activity.selectedBooks.get(i)).intValue();
            int k;
            int l;
            message.arg1 = 0;
            try
            {
                k = bookrequest.setAutoBuy(activity.bookArray.getJSONObject(j).getInt("BookId"), 0);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                message.arg1 = -1;
                activity.handler.sendMessage(message);
                return;
            }
            l = k;
            // A negative result means the request failed
            if (l < 0)
            {
                message.arg1 = -1;
                activity.handler.sendMessage(message);
                return;
            }
        }

        // With an empty selection the loop never runs, and the message still goes out with arg1 at
        // its default of 0.
        activity.handler.sendMessage(message);
    }

    final AutoBuyActivity activity;
}
