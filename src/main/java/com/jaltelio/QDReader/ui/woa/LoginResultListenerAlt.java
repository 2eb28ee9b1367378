/*
 * Routes LoginCallbackAlt results into LoginPopupwindowActivity like LoginResultListener, but it
 * has no phone-input branch. Code 0 continues with the returned token, and two codes reopen
 * SMS-code input.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.passport.login.callback.LoginCallbackAlt;

/** 登录回调 */
final class LoginResultListenerAlt implements LoginCallbackAlt {
    final LoginPopupwindowActivity activity;

    LoginResultListenerAlt(final LoginPopupwindowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLoginResult(int resultCode, String message, String phoneNumber, String token) {
        switch (resultCode) {
        case 0: // 使用返回的 token 继续登录
            // The progress dialog stays open here, while the other branches cancel it.
            LoginPopupwindowActivity.startBackgroundLogin(activity, token);
            break;
        // Both codes fall through to the same branch, which opens the SMS-code dialog for the
        // returned phoneNumber.
        case -10801102:
        case -10256314:
            LoginPopupwindowActivity.cancelProgressDialog(activity);
            activity.showSmsCodeDialog(phoneNumber);
            break;
        default: // 其它错误码: 提示返回的 message 和错误码
            LoginPopupwindowActivity.cancelProgressDialog(activity);
            LoginPopupwindowActivity.showMessage(activity, message + " 错误码:" + resultCode);
            break;
        }
    }
}
