/*
 * Supplies the rows of an eight-entry menu. Each row pairs the icon and the label at the same
 * position. getView reuses row views and colors each label white when isEnabled allows that row,
 * or gray otherwise. The enabled state is read from menuView on every call, so row colors follow
 * the shelf screen and the version-check thread each time the list is redrawn.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

final class MoreMenuAdapter extends BaseAdapter {

    final MainMenuView menuView;

    private String[] labels;
    /**
     * icons and labels are parallel arrays. getView indexes both with one position, so an entry
     * added to only one of them throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] icons = {
            R.drawable.icon_addcategory,
            R.drawable.icon_batchdelete,
            R.drawable.icon_updateversion,
            R.drawable.icon_feedback,
            R.drawable.icon_share,
            R.drawable.icon_about,
            R.drawable.icon_setting,
            R.drawable.icon_exit};

    private Context context;

    public MoreMenuAdapter(MainMenuView menuView, Context context) {
        super();
        this.menuView = menuView;
        // Labels are resolved from menuView's resources once, when the adapter is built, and the
        // seventh entry is a literal rather than a resource.
        this.labels = new String[]{
                menuView.getResources().getString(R.string.fenleiguanli),
                menuView.getResources().getString(R.string.piliangcaozuo),
                menuView.getResources().getString(R.string.banbengengxin),
                menuView.getResources().getString(R.string.yijianfankui),
                menuView.getResources().getString(R.string.fenxiang),
                menuView.getResources().getString(R.string.guanyu),
                "\u8bbe\u7f6e\u9762\u677f",
                menuView.getResources().getString(R.string.tuichuruanjian)};

        this.context = context;
    }

    @Override
    public final int getCount() {
        // The row count comes from labels alone, so icons must hold at least as many entries.
        return labels.length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is just the boxed position, so callers map clicks by index.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout menuItem;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and the cast requires the
            // layout's root to be a RelativeLayout.
            menuItem = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.bgmenuitem, null);
        } else {
            menuItem = (RelativeLayout) convertView;
        }
        ((ImageView) menuItem.findViewById(R.id.bgmenuitemicon)).setImageResource(this.icons[position]);
        TextView label = (TextView) menuItem.findViewById(R.id.bgmenuitemname);
        label.setText(this.labels[position]);
        // The color is set again on every bind because a recycled row may still carry the gray of
        // a disabled position.
        if (this.isEnabled(position)) {
            label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            label.setTextColor(Color.GRAY);
        }
        return menuItem;
    }

    @Override
    public final boolean isEnabled(int position) {
        boolean e = true;
        // Only positions 0 and 2 can be disabled. Position 0 is enabled only while the shelf shows
        // displayScreen 1, and position 2 only when no version check is still running. All other
        // positions are always enabled.
        if (position == 0) {
            e = this.menuView.booksView != null && this.menuView.booksView.displayScreen == 1;
        } else if (position == 2) {
            e = this.menuView.activity.versionCheckThread == null || !this.menuView.activity.versionCheckThread.isAlive();
        }
        return e;
    }

}
