/*
 * Fetches feedback limited by the activity's maxCount on whatever thread runs it. The JSON result
 * goes to the activity's handler as a what-1 message, for the handler's thread to apply.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class FeedbackLoadTask implements Runnable {
    FeedbackLoadTask(NewFeedBackActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        JSONObject json = activity.dataHelper.fetchFeedbacks(activity.maxCount);
        var msg = new Message();
        msg.what = 1;
        msg.obj = json;
        this.activity.handler.sendMessage(msg);
    }

    final NewFeedBackActivity activity;
}
