package com.jaltelio.QDReader.ui.woa;

import com.quararex.passport.login.callback.AuthCallback;

/**
 * Result of the account registration: a token logs the new account in, an error is shown with its
 * code.
 */
final class RegisterCallback implements AuthCallback {
    final LoginPopupwindowActivity activity;

    RegisterCallback(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String token) {
        LoginPopupwindowActivity.startBackgroundLogin(activity, token);
    }

    @Override
    public final void onError(int code, String message) {
        LoginPopupwindowActivity.cancelProgressDialog(activity);
        LoginPopupwindowActivity.showMessage(activity, message + " 错误码:" + code);
    }
}
