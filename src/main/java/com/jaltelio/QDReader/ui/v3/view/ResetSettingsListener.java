package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Toast;

final class ResetSettingsListener implements DialogInterface.OnClickListener {
    final ReaderView controller;

    ResetSettingsListener(ReaderView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is ignored. Both the reader settings and the preference store are cleared, then
        // System.exit(0) ends the whole process.
        this.controller.activity.getDataAccess().deleteReadSettings();
        PreferenceManager.getDefaultSharedPreferences(this.controller.activity).edit().clear().commit();
        Toast.makeText(this.controller.activity, "重置完毕", Toast.LENGTH_SHORT).show();
        System.exit(0);
    }
}
