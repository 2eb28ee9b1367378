/*
 * Routes the result of a LoginHelper login back into LoginPopupwindowActivity. Code 0 passes the
 * returned token to startBackgroundLogin. Codes -10801101 and -10801102 close the progress dialog
 * and open phone input or SMS-code input. Any other code closes the dialog and shows the message
 * with the code appended.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.passport.login.callback.LoginCallback;

/** 登录回调 */
final class LoginResultListener implements LoginCallback {

    final LoginPopupwindowActivity activity;
    
    LoginResultListener(final LoginPopupwindowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLoginResult(int resultCode, String message, String phoneNumber, String token) {
        switch (resultCode) {
        case 0: // 使用返回的 token 继续登录
            // Only this branch leaves the progress dialog open.
            LoginPopupwindowActivity.startBackgroundLogin(activity, token);
            break;
        case -10801101:
            LoginPopupwindowActivity.cancelProgressDialog(activity);
            activity.showPhoneInputDialog();
            break;
        case -10801102:
            LoginPopupwindowActivity.cancelProgressDialog(activity);
            activity.showSmsCodeDialog(phoneNumber);
            break;
        default: // 其它错误码: 提示返回的 message 和错误码
            LoginPopupwindowActivity.cancelProgressDialog(activity);
            // For example, message "x" with code -5 is shown as "x 错误码:-5".
            LoginPopupwindowActivity.showMessage(activity, message + " 错误码:" + resultCode);
            break;
        }
    }
}
