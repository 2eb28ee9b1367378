package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

/**
 * Cancel button of the plugin download dialog: closes the dialog and starts nothing.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final PluginView pluginView;

    DownloadCancelListener(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
