package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;

/**
 * Tells the user that the account is protected by a security card; confirming opens the card
 * dialog on the login activity.
 */
final class CardDialogHost {
    final LoginPopupwindowActivity dialogs;

    CardDialogHost(LoginPopupwindowActivity activity) {
        this.dialogs = activity;
    }

    final void show(String message, String[] cardNames, String[] cardValues) {
        if (!dialogs.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogs);
            builder.setTitle("提示");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new SecurityCardOpenListener(this, cardNames, cardValues));
            builder.setNegativeButton("取消", new CancelClickListener(dialogs));
            builder.setCancelable(false);
            builder.show();
        }
    }
}
