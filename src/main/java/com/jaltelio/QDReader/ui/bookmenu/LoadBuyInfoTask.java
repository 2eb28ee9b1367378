/*
 * Fetches buy info for the activity's book and chapter. The result is posted as message 1, with
 * obj set to the returned JSON object, to the activity's handler, which treats a null obj as a
 * failure.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.BookDownloader;

import org.json.JSONObject;

final class LoadBuyInfoTask implements Runnable
{
    LoadBuyInfoTask(BuyActivity var1)
    {
        activity = var1;
    }

    public final void run()
    {
        BookDownloader bookrequest = new BookDownloader(activity.app, activity.qdBookId);
        JSONObject jsonobject = bookrequest.fetchBuyInfo(activity.chapterId);
        Message message = new Message();
        message.what = 1;
        message.obj = jsonobject;
        BuyActivity.getHandler(activity).sendMessage(message);
    }

    final BuyActivity activity;
}
