/*
 * Reacts to EvaluateView's two network results, both read from the shared evaluateJson field.
 * Message 1 follows a config load by FetchDataTask, and message 2 follows a submission by
 * SubmitDataTask. Each hides the loading view, then maps Result to an outcome. A Result of -1
 * stores a retry callback on the activity and asks for login, while other codes refresh the view
 * or show a toast. Messages that arrive after the activity starts finishing are dropped.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class LoadResultHandler extends Handler {
    final EvaluateView owner;

    LoadResultHandler(EvaluateView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Returning here keeps toasts and view changes off an activity that is closing.
        if (this.owner.activity.isFinishing())
            return;
        int what = message.what;
        if (what == 1) {
            // The loading view is hidden before any outcome is shown.
            this.owner.loadingView.setVisibility(View.GONE);
            try {
                // Result -1 triggers login and 0 refreshes the view. Any other value, a null
                // reply, or a missing Result key gives the network-failure toast.
                if ((this.owner.evaluateJson != null) && (this.owner.evaluateJson.getInt("Result") == -1)) {
                    this.owner.activity.completeListener = new LoadRetryCallback(this);
                    this.owner.activity.requireLogin();
                } else if ((this.owner.evaluateJson != null) && (this.owner.evaluateJson.getInt("Result") == 0)) {
                    this.owner.refreshEvaluate();
                } else {
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (what == 2) {
            this.owner.loadingView.setVisibility(View.GONE);
            try {
                if (this.owner.evaluateJson == null) {
                    Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
                } else if (this.owner.evaluateJson.getInt("Result") == -1) {
                    this.owner.activity.completeListener = new SubmitRetryCallback(this);
                    this.owner.activity.requireLogin();
                } else if (this.owner.evaluateJson.getInt("Result") < 0) {
                    // Other negative codes show the server's Message and make the container
                    // visible again.
                    Toast.makeText(this.owner.activity, this.owner.evaluateJson.getString("Message"), Toast.LENGTH_LONG).show();
                    this.owner.container.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this.owner.activity, "提交成功", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.owner.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static accessor used by the retry callbacks to reach the EvaluateView.
     */
    static EvaluateView getOwner(LoadResultHandler loadResultHandler) {
        return loadResultHandler.owner;
    }
}
