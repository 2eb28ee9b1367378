package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;

/**
 * Confirms the captcha dialog: the typed code goes back to the passport login.
 */
final class CaptchaSubmitListener implements DialogInterface.OnClickListener {
    final LoginPopupwindowActivity activity;

    CaptchaSubmitListener(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText edit = LoginPopupwindowActivity.getCaptchaEdit(activity);
        String captcha = edit == null ? "" : edit.getText().toString().trim();
        if (StringUtil.isEmpty(captcha)) {
            LoginPopupwindowActivity.showMessage(activity, "请输入验证码");
            return;
        }
        activity.loginProgressDialog.setTitle("登录中");
        activity.loginProgressDialog.setMessage("登录中，请稍候\n" + activity.getRandomQuote());
        activity.loginProgressDialog.show();
        LoginHelper.submitCaptcha(activity.passwordLoginCallback, captcha, activity);
    }
}
