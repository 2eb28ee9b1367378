/*
 * Applies plugin-view updates posted as messages, chosen by message.what: 1 carries a Double
 * download fraction for the progress bar, 2 carries an install parameter passed to
 * PluginView.installApk before the title and bar are reset, and 3 loads the plugin icon. Any other
 * code is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.model.UpdateChecker;

final class PluginViewHandler extends Handler {
    final PluginView pluginView;

    PluginViewHandler(PluginView pluginView) {
        super();
        this.pluginView = pluginView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            double progress = ((Double) message.obj).doubleValue();
            // Exactly 1.0 means finished, so the bar is reset and hidden; otherwise 0.375, for
            // example, becomes 37 of a maximum of 100, because the cast truncates.
            if (progress != 1.0) {
                pluginView.progressBar.setVisibility(View.VISIBLE);
                pluginView.progressBar.setMax(100);
                pluginView.progressBar.setProgress((int) (progress * 100));
            } else {
                pluginView.progressBar.setProgress(0);
                pluginView.progressBar.setVisibility(View.GONE);
            }
            break;
        case 2:
            String param = message.obj.toString();
            PluginView.installApk(pluginView, param);
            pluginView.titleView.setText(pluginView.pluginInfo.pluginName);
            pluginView.progressBar.setVisibility(View.GONE);
            pluginView.progressBar.setProgress(0);
            break;
        case 3:
            Drawable drawable = pluginView.adRequestManager
                    .loadDrawable(pluginView.pluginInfo.extraInfo);
            // A null drawable leaves the current icon as it is.
            if (drawable != null) {
                // Bounds are set to the intrinsic size so the drawable has a drawing area before
                // it is desaturated and used as the background.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                // Grey out the icon when the plugin is not installed
                if (UpdateChecker.getPackageInfo2(pluginView.activity,
                        pluginView.pluginInfo.packageName,
                        pluginView.pluginInfo.versionCode) == null) {
                    PluginView.applyDesaturate(drawable);
                }
                pluginView.iconView.setBackgroundDrawable(drawable);
            }
            break;
        default:
            break;
        }
    }
}
