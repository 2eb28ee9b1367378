/*
 * Applies the plugin sync outcome on the handler's thread. Message 0 dismisses the progress
 * dialog, reparses the plugin list from the app and refreshes the adapter; message 1 dismisses the
 * dialog and shows a network-failure toast.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.support.DialogHelper2;

final class PluginHandler extends Handler {
    PluginHandler(PluginActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.progressDialog != null) {
                    DialogHelper2.dismissDialog(activity.progressDialog);
                }
                // The list is replaced before the notify call because the adapter reads
                // activity.plugins directly for both its count and its rows.
                activity.plugins = UpdateChecker.parsePluginList(activity.app);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                if (activity.progressDialog != null) {
                    DialogHelper2.dismissDialog(activity.progressDialog);
                }
                activity.toaster.show(activity, "获取插件列表失败，请检查网络", Toast.LENGTH_SHORT);
                break;
        }
    }

    final PluginActivity activity;
}
