/*
 * Builds the eight entries of the reader's menu. Each position pairs an icon resource with a label
 * string from the host's resources at the same index. getView fills a row layout with the icon and
 * label, and colours the text white when isEnabled says the position is enabled and grey
 * otherwise.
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

final class MenuItemAdapter extends BaseAdapter
{

    public MenuItemAdapter(ChmReaderMenu exitapplistener, Context context1)
    {
        // icons and labels are parallel arrays: position i shows icons[i] with labels[i], so both
        // must keep the same order and length.
        icons = (new Integer[] {
            R.drawable.icon_addbookmark, R.drawable.icon_dir, R.drawable.icon_prev, R.drawable.icon_next, R.drawable.icon_addcategory, R.drawable.icon_screenorientation, R.drawable.icon_setting, R.drawable.icon_backtobookcase
        });
        host = exitapplistener;
        labels = (new String[] {
            exitapplistener.getResources().getString(R.string.tianjiashuqian), exitapplistener.getResources().getString(R.string.mulushuqian), exitapplistener.getResources().getString(R.string.houtui), exitapplistener.getResources().getString(R.string.xiayizhangjie), exitapplistener.getResources().getString(R.string.fanhuizhuye), exitapplistener.getResources().getString(R.string.hengpingshuping), exitapplistener.getResources().getString(R.string.gengduoshezhi), exitapplistener.getResources().getString(R.string.fanhuishujia)
        });
        context = context1;
    }

    public final int getCount()
    {
        // The count comes from labels, so icons needs at least as many entries or getView throws
        // ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    public final Object getItem(int i)
    {
        // The item is just its position, boxed.
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
        {
            // A recycled row is reused as is, so every field below must be set on each call or it
            // would keep the previous position's icon, label or colour.
            view = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.bgmenuitem, null);
        }
        ((ImageView) ((RelativeLayout) (view)).findViewById(R.id.bgmenuitemicon)).setImageResource(icons[i].intValue());
        TextView textview = (TextView)((RelativeLayout) (view)).findViewById(R.id.bgmenuitemname);
        textview.setText(labels[i]);
        if (isEnabled(i))
        {
            // Enabled rows get white text.
            textview.setTextColor(Color.parseColor("#ffffff"));
        } else
        {
            // Disabled rows get grey text.
            textview.setTextColor(Color.GRAY);
        }
        return ((View) (view));
    }

    private Context context;
    final ChmReaderMenu host;
    private Integer icons[];
    private String labels[];
}
