package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.widget.Toast;

final class ResetSettingsListener implements DialogInterface.OnClickListener {
    final ReaderController controller;

    ResetSettingsListener(ReaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is ignored. Both the settings and localStore are cleared, then
        // System.exit(0) ends the whole process.
        this.controller.activity.getSettings().clear();
        this.controller.localStore.clear();
        Toast.makeText(this.controller.activity, "重置完毕", 0).show();
        System.exit(0);
    }
}
