/*
 * Fetches one page of feedback using the activity's maxCount, pageIndex and pageLimit. The JSON
 * result goes to the activity's handler as a what-2 message, which keeps it apart from the what-1
 * full load.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import com.jaltelio.QDReader.stat.DataLoader;

import org.json.JSONObject;

final class FeedbackRefreshTask implements Runnable {
    FeedbackRefreshTask(NewFeedBackActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The data loader is created on first use from the activity's activity field, so this task
        // does not need one to have been built earlier.
        if (this.activity.dataHelper == null) {
            this.activity.dataHelper = new DataLoader(this.activity.activity);
        }
        JSONObject json = activity.dataHelper.fetchFeedbackPage(activity.maxCount, activity.pageIndex, activity.pageLimit);
        var msg = new Message();
        msg.what = 2;
        msg.obj = json;
        this.activity.handler.sendMessage(msg);
    }

    final NewFeedBackActivity activity;
}
