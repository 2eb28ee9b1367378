package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;

/**
 * Tells the user that the account is protected by a dynamic key; confirming opens the key dialog.
 */
final class DynamicKeyDialogHolder {
    final LoginPopupwindowActivity activity;

    DynamicKeyDialogHolder(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    final void show(String message, String challenge, String keyid) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new ConfirmClickListener(this, challenge, keyid));
            builder.setNegativeButton("取消", new DynamicKeyCancelListener(activity));
            builder.setCancelable(false);
            builder.show();
        }
    }
}
