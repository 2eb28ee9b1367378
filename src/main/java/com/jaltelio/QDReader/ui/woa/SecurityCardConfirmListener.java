package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;

/**
 * Confirms the security card dialog: the two digits of each position (fields 10 upward) go back to
 * the passport login. A missing position shows the dialog again, keeping what was typed.
 */
final class SecurityCardConfirmListener implements DialogInterface.OnClickListener {
    private final TableLayout layout;
    private final String[] positions;
    final LoginPopupwindowActivity activity;

    SecurityCardConfirmListener(LoginPopupwindowActivity activity, TableLayout layout, String[] positions) {
        this.activity = activity;
        this.layout = layout;
        this.positions = positions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] values = new String[positions.length];
        boolean complete = true;
        for (int i = 0; i < positions.length; i++) {
            EditText edit = (EditText) layout.findViewById(i + 10);
            values[i] = edit == null ? "" : edit.getText().toString().trim();
            if (StringUtil.isEmpty(values[i])) {
                complete = false;
            }
        }
        if (!complete) {
            activity.showSecurityCardDialog(positions, values);
            return;
        }
        activity.loginProgressDialog.setTitle("登录中");
        activity.loginProgressDialog.setMessage("登录中，请稍候\n" + activity.getRandomQuote());
        activity.loginProgressDialog.show();
        LoginHelper.submitSecurityCard(activity.passwordLoginCallback, values, activity);
    }
}
