package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.stat.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable meant for a worker thread: fetches the top-books JSON and hands it to the owner's
 * handler as message 1.
 */
final class TopBooksFetcher implements Runnable {
    final FindView owner;

    TopBooksFetcher(FindView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String result = HttpUtil.getString(this.owner.activity, "http://4.if.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=27");
            // On a null response or a JSONException nothing is sent, so the handler never learns
            // of the failure.
            if (result != null) {
                // The handler sets findData on the UI thread, so a tab switch in between still
                // finds it null and does not refresh half-built lists.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new JSONObject(result);
                this.owner.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
