/*
 * Dialog button handler that cancels the dialog it was clicked in; any exception from cancel is
 * printed and swallowed rather than thrown from the click.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final PluginView pluginView;

    CancelClickListener(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
