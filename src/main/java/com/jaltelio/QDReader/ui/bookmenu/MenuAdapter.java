package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C2851753.R;

/**
 * Items of the CHM reader's grid menu, in the order ChmReaderMenu.onItemClick handles them:
 * previous page, directory, add bookmark, next page, home page, orientation, more settings, exit.
 */
final class MenuAdapter extends BaseAdapter {

    final ChmReaderMenu menu;

    private String[] labels;
    private Integer[] icons = {
            R.drawable.icon_prev,
            R.drawable.icon_dir,
            R.drawable.icon_addbookmark,
            R.drawable.icon_next,
            R.drawable.icon_backtobookcase,
            R.drawable.icon_screenorientation,
            R.drawable.icon_setting,
            R.drawable.icon_exit};

    private Context context;

    public MenuAdapter(ChmReaderMenu menu, Context context) {
        super();
        this.menu = menu;
        this.labels = new String[]{
                menu.getResources().getString(R.string.shangyizhangjie),
                menu.getResources().getString(R.string.mulushuqian),
                menu.getResources().getString(R.string.tianjiashuqian),
                menu.getResources().getString(R.string.xiayizhangjie),
                menu.getResources().getString(R.string.fanhuizhuye),
                menu.getResources().getString(R.string.hengpingshuping),
                menu.getResources().getString(R.string.gengduoshezhi),
                menu.getResources().getString(R.string.tuichuruanjian)};
        this.context = context;
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View menuItem = convertView;
        if (menuItem == null) {
            menuItem = LayoutInflater.from(this.context).inflate(R.layout.bgmenuitem, null);
        }
        ImageView icon = (ImageView) menuItem.findViewById(R.id.bgmenuitemicon);
        TextView name = (TextView) menuItem.findViewById(R.id.bgmenuitemname);
        icon.setImageResource(icons[position]);
        name.setText(labels[position]);
        return menuItem;
    }
}
