/*
 * Runs the plugin download on the calling thread, with the view's downloading flag set to true
 * while PluginView.downloadPlugin runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class BusyResetRunnable implements Runnable {
    final PluginView pluginView;

    BusyResetRunnable(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void run() {
        pluginView.downloading = true;
        PluginView.downloadPlugin(pluginView);
        pluginView.downloading = false;
    }
}
