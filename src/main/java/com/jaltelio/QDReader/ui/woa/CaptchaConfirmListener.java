/*
 * Handles the confirm button of a captcha dialog. It reads the trimmed captcha text; when that is
 * empty it shows an alert whose button hands this listener and the account to
 * SmsCodeReopenListener. Otherwise it starts LoginHelper.login with the account and captcha,
 * passing the activity's dynamicKeyCallback, and then shows the activity's shared progress dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;

/** 验证码对话框的确认按钮 */
final class CaptchaConfirmListener implements DialogInterface.OnClickListener 
{
    private final EditText captchaInput;
    private final String account;
    final LoginPopupwindowActivity activity;
    
    /**
     * Keeps references only; the EditText is read when the button is clicked, not when the
     * listener is built.
     */
    CaptchaConfirmListener(final LoginPopupwindowActivity activity, final EditText captchaInput, final String account) 
    {
        this.activity = activity;
        this.captchaInput = captchaInput;
        this.account = account;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Trimming makes whitespace-only input count as empty, so "  " takes the alert branch
        // instead of starting a login.
        final String captcha = captchaInput.getText().toString().trim();
        
        if(StringUtil.isEmpty(captcha)) 
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("请输入验证码");
            builder.setPositiveButton("确定", new SmsCodeReopenListener(this, account));
            builder.show();
        }
        else
        {
            // The login request starts before the progress dialog shows. loginProgressDialog is an
            // activity field, so title and message are set on every show.
            LoginHelper.login(activity.dynamicKeyCallback, account, captcha, activity);     
            activity.loginProgressDialog.setTitle("登录中");
            activity.loginProgressDialog.setMessage("登录中，请稍后..." + activity.getRandomQuote());
            activity.loginProgressDialog.show();
        }
    }
}
