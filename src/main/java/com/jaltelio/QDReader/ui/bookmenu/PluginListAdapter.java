/*
 * Shows each entry of the activity's plugins list as a row with its name, version, an installed or
 * not-installed label, and an icon that an ImageLoader fetches by URL. The label comes from asking
 * UpdateChecker for package info on the plugin's package with its flag, and any non-null result
 * counts as installed. Views are cached in a PluginViewHolder tag, and the inflater and image
 * loader are each made once, in the constructor.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader_C2851753.R;

final class PluginListAdapter extends BaseAdapter {
    public PluginListAdapter(PluginActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        imageLoader = new ImageLoader(activity);
        // Sets the loader's default image to the bundled plugin icon.
        imageLoader.defaultImageResId = R.drawable.icon_plugin;
    }

    @Override
    public final int getCount() {
        return activity.plugins.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items and ids are both just the position, since rows read plugins directly rather than
        // going through getItem.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PluginViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plugin_item, null);
            holder = new PluginViewHolder();
            holder.nameView = ((TextView) convertView.findViewById(R.id.plugin_name));
            holder.installView = ((TextView) convertView.findViewById(R.id.plugin_install));
            holder.iconView = ((ImageView) convertView.findViewById(R.id.plugin_icon));
            holder.versionView = ((TextView) convertView.findViewById(R.id.plugin_version));
            convertView.setTag(holder);
        } else {
            holder = (PluginViewHolder) convertView.getTag();
        }
        var plugin = (PluginInfo) activity.plugins.get(position);
        holder.nameView.setText(plugin.pluginName);
        holder.versionView.setText(plugin.versionName);
        // Package info is queried on every bind, so the label reflects installs made after the
        // list was built.
        PackageInfo pInfo = UpdateChecker.getPackageInfo2(activity, plugin.packageName, plugin.flag);
        String text = "未安装";
        if (pInfo != null) {
            text = "已安装";
        }
        holder.installView.setText(text);
        // The icon URL is built from the plugin id, so each row requests that plugin's own image
        // file.
        imageLoader.loadImage("http://img.example/imgs/plugin/"
                + plugin.pluginId + ".png", holder.iconView);
        return convertView;
    }

    final LayoutInflater inflater;
    final ImageLoader imageLoader;
    final PluginActivity activity;
}
