package com.jaltelio.QDReader.ui.woa;

import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.BookStoreFinishedView;

/**
 * Result of the password login. A token goes on to the reader's own login; a further step the
 * passport asks for (captcha, dynamic key, security card) opens its dialog; any other error is
 * shown with its code.
 */
final class PasswordLoginCallback implements BookStoreFinishedView {
    final LoginPopupwindowActivity activity;

    PasswordLoginCallback(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String token) {
        LoginPopupwindowActivity.startBackgroundLogin(activity, token);
    }

    @Override
    public final void onError(int code, String message, Object extra) {
        LoginPopupwindowActivity.cancelProgressDialog(activity);
        if (code == LoginHelper.CODE_NEED_CAPTCHA && extra instanceof String) {
            LoginPopupwindowActivity.showCaptchaDialog(activity, (String) extra);
        } else if (code == LoginHelper.CODE_NEED_DYNAMIC_KEY && extra instanceof String[]
                && ((String[]) extra).length >= 2) {
            String[] key = (String[]) extra;
            new DynamicKeyDialogHolder(activity).show(message, key[0], key[1]);
        } else if (code == LoginHelper.CODE_NEED_SECURITY_CARD && extra instanceof String[][]
                && ((String[][]) extra).length >= 2) {
            String[][] card = (String[][]) extra;
            new CardDialogHost(activity).show(message, card[0], card[1]);
        } else {
            LoginPopupwindowActivity.showMessage(activity, message + " 错误码:" + code);
        }
    }
}
