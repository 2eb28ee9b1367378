/*
 * On click, asks UpdateChecker for package info matching the plugin's package name and version
 * code. When none is found, it shows the download dialog. Otherwise it launches the plugin's class
 * by package and class name.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.model.UpdateChecker;

final class PluginClickListener implements View.OnClickListener {
    final PluginView owner;

    PluginClickListener(PluginView pluginView) {
        owner = pluginView;
    }

    @Override
    public final void onClick(View view) {
        if (UpdateChecker.getPackageInfo2(owner.activity, owner.pluginInfo.packageName, owner.pluginInfo.versionCode) == null) {
            PluginView.showDownloadDialog(owner);
        } else {
            PluginView.launchActivity(owner, owner.pluginInfo.packageName, owner.pluginInfo.className);
        }
    }
}
