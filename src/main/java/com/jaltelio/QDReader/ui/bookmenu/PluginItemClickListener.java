/*
 * Opens the tapped plugin by launching an explicit intent to its package and class name, but only
 * when UpdateChecker reports the plugin ready; otherwise the tap does nothing here.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.UpdateChecker;

final class PluginItemClickListener implements AdapterView.OnItemClickListener {
    PluginItemClickListener(PluginActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes activity.plugins directly, which is the same list the adapter draws
        // its rows from.
        var plugin = (PluginInfo) activity.plugins.get(position);
        if (UpdateChecker.isPluginReady(activity, plugin)) {
            Intent it = new Intent();
            it.setClassName(plugin.packageName, plugin.className);
            activity.startActivity(it);
        }
    }

    final PluginActivity activity;
}
