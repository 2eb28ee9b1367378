package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;

/**
 * Confirms the dynamic key dialog. With a challenge the key is the one field 10; otherwise it is
 * the digits of fields 10 upward, one per keyid character. An incomplete key shows the dialog
 * again.
 */
final class DynamicKeyConfirmListener implements DialogInterface.OnClickListener {
    private final String challenge;
    private final TableLayout layout;
    private final String keyid;
    final LoginPopupwindowActivity activity;

    DynamicKeyConfirmListener(LoginPopupwindowActivity activity, String challenge, TableLayout layout, String keyid) {
        this.activity = activity;
        this.challenge = challenge;
        this.layout = layout;
        this.keyid = keyid;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder key = new StringBuilder();
        int count = StringUtil.isNotEmpty(challenge) || keyid == null ? 1 : keyid.length();
        for (int i = 0; i < count; i++) {
            EditText edit = (EditText) layout.findViewById(i + 10);
            String digit = edit == null ? "" : edit.getText().toString().trim();
            if (StringUtil.isEmpty(digit)) {
                LoginPopupwindowActivity.showMessage(activity, "请输入完整的动态密码");
                activity.showDynamicKeyDialog(challenge, keyid);
                return;
            }
            key.append(digit);
        }
        activity.loginProgressDialog.setTitle("登录中");
        activity.loginProgressDialog.setMessage("登录中，请稍候\n" + activity.getRandomQuote());
        activity.loginProgressDialog.show();
        LoginHelper.submitDynamicKey(activity.passwordLoginCallback, key.toString(), activity);
    }
}
