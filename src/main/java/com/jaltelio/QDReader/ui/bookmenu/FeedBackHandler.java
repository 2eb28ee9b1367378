/*
 * Receives the result of a feedback submission and reports it to the user. Message code 1 carries
 * the JSONObject posted by the submit task, and the loading layout is hidden first. A null result
 * shows a network toast. Otherwise the success field picks the action: 1 shows a success toast and
 * opens NewFeedBackActivity, 0 asks for login, and any other value shows the result text.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;
import android.view.View;

final class FeedBackHandler extends Handler {

    final SubmitFeedBackActivity feedBackActivity;

    FeedBackHandler(SubmitFeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message codes other than 1 are ignored.
        switch (message.what) {
            case 1:
                feedBackActivity.loadingLayout.setVisibility(View.GONE);
                JSONObject json = (JSONObject) message.obj;
                try {
                    if (json == null) {
                        Toast.makeText(feedBackActivity.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                        // Leaves the switch, so none of the success checks run on a null result.
                        break;
                    }
                    if (json != null && json.getInt("success") == 1) {
                        Toast.makeText(feedBackActivity.activity, "提交成功！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(feedBackActivity, NewFeedBackActivity.class);
                        feedBackActivity.startActivity(intent);


                    } else if (json != null && json.getInt("success") == 0) {
                        feedBackActivity.activity.requireLogin();
                    } else {
                        Toast.makeText(feedBackActivity.activity, json.getString("result"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A missing or non-integer success or result field lands here and is only
                    // logged, so the user sees no message.
                    e.printStackTrace();
                }
                break;

        }
    }
}
