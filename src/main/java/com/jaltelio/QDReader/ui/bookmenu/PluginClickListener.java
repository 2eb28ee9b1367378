/*
 * Handles the plugin screen's buttons. Sync shows an indeterminate, non-cancelable progress dialog
 * and fetches the plugin list on a new thread; back closes the screen.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.ProgressDialog;
import android.view.View;

import com.jaltelio.QDReader_C2851753.R;

final class PluginClickListener implements View.OnClickListener {
    PluginClickListener(PluginActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnSync) {
            activity.progressDialog = ProgressDialog.show(activity, null,
                    "正在获取插件列表,请稍候...\n"
                            + activity.getRandomQuote(),
                    true, false);
            activity.progressDialog.show();
            // The thread is kept on the activity as loadThread, and its result comes back through
            // the activity's handler, which dismisses the dialog.
            activity.loadThread = new Thread(new PluginSyncTask(this));
            activity.loadThread.start();
        } else if (v.getId() == R.id.btnBack) {
            activity.finish();
        }
    }

    final PluginActivity activity;
}
