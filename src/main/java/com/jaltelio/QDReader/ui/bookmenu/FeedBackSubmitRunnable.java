/*
 * Background task that submits one feedback type and text through the activity's data loader. It
 * posts the JSON result to the activity's handler as message code 1.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Message;

import org.json.JSONObject;

final class FeedBackSubmitRunnable implements Runnable {

    final SubmitFeedBackActivity feedBackActivity;
    private final String feedbackType;
    private final String feedbackContent;

    FeedBackSubmitRunnable(SubmitFeedBackActivity feedBackActivity, String feedbackType, String feedbackContent) {
        this.feedBackActivity = feedBackActivity;
        this.feedbackType = feedbackType;
        this.feedbackContent = feedbackContent;
    }

    @Override
    public final void run() {

        JSONObject result = feedBackActivity.dataLoader.submitFeedback(feedbackType, feedbackContent);
        // what = 1 is the only code FeedBackHandler acts on, so the two values must match.
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        feedBackActivity.handler.sendMessage(message);
    }

}
