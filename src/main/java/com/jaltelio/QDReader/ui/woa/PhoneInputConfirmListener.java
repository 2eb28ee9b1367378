/*
 * Confirm handler for the phone-number dialog. It reads the field with id 101 from the dialog
 * layout. A blank entry shows an alert whose button reopens the input dialog through
 * PhoneInputReopenListener. Otherwise it requests a dynamic key for the number with the activity's
 * dynamicKeyCallback and shows the login progress dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quararex.passport.StringUtil;
import com.quararex.passport.login.LoginHelper;

final class PhoneInputConfirmListener implements DialogInterface.OnClickListener {
    private final TableLayout layout;
    final LoginPopupwindowActivity activity;

    PhoneInputConfirmListener(LoginPopupwindowActivity activity, TableLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // Same id 101 that PhoneKeyListener moves focus to on Enter.
        EditText dialogField = (EditText) this.layout.findViewById(101);
        // Trimmed first, so input made only of spaces counts as empty.
        String enteredDigits = dialogField.getText().toString().trim();
        if (StringUtil.isEmpty(enteredDigits)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage("请输入手机号码");
            builder.setPositiveButton("确定", new PhoneInputReopenListener(this));
            builder.show();
            // Stops here, so no dynamic key is requested and no progress dialog appears.
            return;
        }
        LoginHelper.requestDynamicKey(this.activity.dynamicKeyCallback, enteredDigits, this.activity);
        this.activity.loginProgressDialog.setTitle("登录中");
        // A random quote from the activity is appended to the fixed waiting message.
        this.activity.loginProgressDialog.setMessage(new StringBuilder("登录中，请稍后...").append(this.activity.getRandomQuote()).toString());
        this.activity.loginProgressDialog.show();
    }
}
