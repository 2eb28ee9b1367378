package com.jaltelio.QDReader.ui.woa;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.CopyrightDialog;

final class CopyrightNoticeTask implements Runnable {
    final LoginPopupwindowActivity activity;

    CopyrightNoticeTask(LoginPopupwindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // the copyright notice is shown only the first time
        String showCopyright = ContentHelper.lookup(this.activity.getDataAccess(), "SettingShowCopyright", "-1");
        if (showCopyright.equals("-1")) {
            // The flag is written before the dialog opens, so later runs read "1" however this
            // dialog is closed.
            ContentHelper.store(this.activity.getDataAccess(), "SettingShowCopyright", "1");
            CopyrightDialog.show(this.activity, this.activity.getDataAccess(), true);
        } else {
            showCopyright.equals("1");
        }
    }
}
