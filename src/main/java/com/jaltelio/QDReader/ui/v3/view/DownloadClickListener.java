/*
 * Dialog button handler that begins a plugin download: it sets the downloading title and shows the
 * progress bar, then passes the view's busyResetRunnable to activity.runInBackground to perform
 * the download.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.View;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final PluginView pluginView;

    DownloadClickListener(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        pluginView.titleView.setText("下载中");
        pluginView.progressBar.setVisibility(View.VISIBLE);
        pluginView.activity.runInBackground(pluginView.busyResetRunnable);
    }
}
