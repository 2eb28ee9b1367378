/*
 * Caches one plugin row's name, install, version and icon views for reuse.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.ImageView;
import android.widget.TextView;

final class PluginViewHolder {
    PluginViewHolder() {
    }
    TextView nameView;
    TextView installView;
    TextView versionView;
    ImageView iconView;
}
