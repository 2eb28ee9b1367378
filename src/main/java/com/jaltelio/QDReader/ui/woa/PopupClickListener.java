/*
 * Handles every click in the login popup through one check on view id, reading and writing state
 * kept on the activity. The title buttons set formMode and restyle the home panel, and the account
 * entry then opens the form set up for that mode. The back controls clear the form and return
 * home. The commit button checks the fields and either calls loginWithCredentials or starts a
 * LoginTask for registration, reporting register failures through authCallback. Clicks on any id
 * not matched here do nothing.
 */
package com.jaltelio.QDReader.ui.woa;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C2851753.R;
import com.quararex.passport.ExtParamHolder;
import com.quararex.passport.LoginTask;
import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;
import com.quararex.passport.login.callback.AuthCallback;

/**
 * One click handler for every control of the login popup. Its behaviour depends on
 * activity.formMode: 0 means login mode, 1 means register mode.
 */
final class PopupClickListener implements View.OnClickListener {
    /**
     * Every branch reads and changes this activity's views and fields; the listener keeps no state
     * of its own.
     */
    final LoginPopupwindowActivity activity;

    PopupClickListener(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Switches to login mode: shows the home panel, hides the account form and sets captions
        // and drawables to their login variants, so formMode is set before any form is opened.
        if (v.getId() == R.id.login_title_btn) {
            this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
            this.activity.personalityLayout.setVisibility(View.GONE);
            this.activity.formMode = 0;
            this.activity.loginTitleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_selected));
            this.activity.registerTitleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_unselected));
            this.activity.personalityTitleText.setText("个性帐号登录");
            this.activity.telephoneTitleText.setText("手机号一键登录");
            this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
            this.activity.bottomText.setText("请选择登录的方式");
            this.activity.popupwindowLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_bg_img));
            this.activity.telephoneIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fast_login_bg));
        } else if (v.getId() == R.id.register_title_btn) {
            this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
            this.activity.personalityLayout.setVisibility(View.GONE);
            this.activity.formMode = 1;
            this.activity.loginTitleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.login_unselected));
            this.activity.registerTitleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_selected));
            this.activity.personalityTitleText.setText("个性帐号注册");
            this.activity.telephoneTitleText.setText("手机号一键注册");
            this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
            this.activity.bottomText.setText("请选择注册的方式");
            this.activity.popupwindowLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.register_bg_img));
            this.activity.telephoneIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fast_register_bg));
        } else if (v.getId() == R.id.home_login_personality) {
            this.activity.loginHomeLayout.setVisibility(View.GONE);
            this.activity.personalityLayout.setVisibility(View.VISIBLE);
            // Both fields are emptied each time the form opens, so text from an earlier visit or
            // from the other mode is not kept.
            this.activity.nicknameEdit.setText("");
            this.activity.passwordEdit.setText("");
            // Both modes start with a masked password. Only register mode offers the show-password toggle,
            // and only login mode offers forgot-password.
            if (this.activity.formMode == 0) {
                this.activity.topTitleText.setText("个性帐号登录");
                this.activity.showPasswordText.setVisibility(View.GONE);
                this.activity.commitText.setText("登录");
                this.activity.forgetPwdText.setVisibility(View.VISIBLE);
                this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                this.activity.topTitleText.setText("个性帐号注册");
                this.activity.showPasswordText.setVisibility(View.VISIBLE);
                this.activity.commitText.setText("提交");
                this.activity.forgetPwdText.setVisibility(View.GONE);
                this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.activity.showPasswordText.setText("显示密码");
                // Reset together with the masked input type and the "显示密码" caption, so the
                // show-password toggle starts from the hidden state.
                this.activity.passwordShown = false;
            }
        } else if (v.getId() == R.id.home_login_telephone) {
            // Both modes call startSndaLogin with the same argument, so the phone path does not
            // depend on formMode.
            if (this.activity.formMode == 0) {
                LoginPopupwindowActivity.startSndaLogin(this.activity);
            } else {
                LoginPopupwindowActivity.startSndaLogin(this.activity);
            }
        } else if (v.getId() == R.id.login_back) {
            this.activity.nicknameEdit.setText("");
            this.activity.passwordEdit.setText("");
            if (this.activity.formMode == 0) {
                this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
                this.activity.personalityLayout.setVisibility(View.GONE);
                this.activity.personalityTitleText.setText("个性帐号登录");
                this.activity.telephoneTitleText.setText("手机号一键登录");
                this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
                this.activity.bottomText.setText("请选择登录的方式");
                // Returns early so the register captions below are not applied in login mode.
                return;
            }
            this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
            this.activity.personalityLayout.setVisibility(View.GONE);
            this.activity.personalityTitleText.setText("个性帐号注册");
            this.activity.telephoneTitleText.setText("手机号一键注册");
            this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
            this.activity.bottomText.setText("请选择注册的方式");
        } else if (v.getId() == R.id.goback_layout) {
            this.activity.nicknameEdit.setText("");
            this.activity.passwordEdit.setText("");
            if (this.activity.formMode == 0) {
                this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
                this.activity.personalityLayout.setVisibility(View.GONE);
                this.activity.personalityTitleText.setText("个性帐号登录");
                this.activity.telephoneTitleText.setText("手机号一键登录");
                this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
                this.activity.bottomText.setText("请选择登录的方式");
                return;
            }
            this.activity.loginHomeLayout.setVisibility(View.VISIBLE);
            this.activity.personalityLayout.setVisibility(View.GONE);
            this.activity.personalityTitleText.setText("个性帐号注册");
            this.activity.telephoneTitleText.setText("手机号一键注册");
            this.activity.telephoneLoginLayout.setVisibility(View.VISIBLE);
            this.activity.bottomText.setText("请选择注册的方式");
        } else if (v.getId() == R.id.show_password) {
            // Each click flips between the visible and the masked password.
            if (!this.activity.passwordShown) {
                this.activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.activity.showPasswordText.setText("隐藏密码");
                this.activity.passwordShown = true;
            } else if (this.activity.passwordShown) {
                this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.activity.showPasswordText.setText("显示密码");
                this.activity.passwordShown = false;
            }
        } else if (v.getId() == R.id.login_commit_btn) {
            // The two modes check input differently. Login trims and needs both fields non-empty.
            // Register rejects any space in the untrimmed text before trimming.
            String account = "";
            String password = "";
            if (this.activity.formMode == 0) {
                account = this.activity.nicknameEdit.getText().toString().trim();
                password = this.activity.passwordEdit.getText().toString().trim();
                // Example: account "reader" with a password of only spaces trims to an empty
                // password, so the toast is shown and no login starts.
                if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
                    Toast.makeText(this.activity, "请输入示例通行证和密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Login is handed to the activity, and no progress dialog is shown here, unlike
                // the register path.
                LoginPopupwindowActivity.loginWithCredentials(this.activity, account, password);
            } else if (this.activity.nicknameEdit.getText().toString().contains(" ") || this.activity.passwordEdit.getText().toString().contains(" ")) {
                Toast.makeText(this.activity, "账号密码不能包含空格", Toast.LENGTH_SHORT).show();
            } else {
                account = this.activity.nicknameEdit.getText().toString().trim();
                password = this.activity.passwordEdit.getText().toString().trim();
                // The progress dialog is shown before the empty-field and readiness checks below,
                // so those failures reach authCallback while it is already visible.
                this.activity.loginProgressDialog.setTitle("注册中");
                this.activity.loginProgressDialog.setMessage(new StringBuilder("注册中，请稍候...\n").append(this.activity.getRandomQuote()).toString());
                this.activity.loginProgressDialog.show();
                AuthCallback callback = this.activity.authCallback;
                LoginPopupwindowActivity loginActivity = this.activity;
                if (callback != null) {
                    // Register mode checks for empty fields only here, after trimming. An empty
                    // account or password reports -10801023 through the callback, with its message
                    // from LoginHelper.
                    if (loginActivity != null && !StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
                        // If ExtParamHolder is not ready, no task starts and -10801099 is reported
                        // instead. Otherwise prepare runs first, then LoginTask gets the
                        // credentials through its constructor, so execute receives an empty array.
                        if (!ExtParamHolder.isReady()) {
                            callback.onError(-10801099, LoginHelper.getErrorMessage(-10801099));
                        } else {
                            ExtParamHolder.prepare();
                            new LoginTask(callback, account, password, loginActivity).execute(new String[0]);
                        }
                    } else {
                        callback.onError(-10801023, LoginHelper.getErrorMessage(-10801023));
                    }
                }
            }
        } else if (v.getId() == R.id.login_popupwindow_layout) {
        } else {
            // Clicks on the popup layout itself fall into the empty branch above and do nothing.
            // Forget-password opens the recovery page through openViewUrl.
            if (v.getId() == R.id.forget_pwd_txt) {
                this.activity.openViewUrl("http://pwd.passport.example/ptinfo/safecenter/ScIndex/PwdFind.aspx");
            } else if (v.getId() == R.id.cancel_btn) {
                // Cancel closes the whole popup activity.
                this.activity.finish();
            }
        }
    }
}
