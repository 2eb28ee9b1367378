/*
 * Handler for login result messages, bound to the looper of the thread that constructs it. On
 * message 1 it closes the progress dialog and then either finishes the activity with RESULT_OK or
 * shows a failure message.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

    final LoginPopupwindowActivity activity;

    LoginHandler(LoginPopupwindowActivity holder) {
        activity = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // Only what 1 is handled; every other code reaches the default branch and is dropped.
            case 1:
                LoginPopupwindowActivity.cancelProgressDialog(activity);
                // An arg1 of 0 is treated as success, and any other value as failure.
                if (msg.arg1 == 0) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    LoginPopupwindowActivity.showMessage(activity, "起点登录失败");
                }
                break;

            default:
                //do nothing
                break;
        }
    }
}
