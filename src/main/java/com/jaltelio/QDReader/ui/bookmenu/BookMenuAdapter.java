/*
 * Feeds an eight-entry action grid for one shelf book, pairing each position's label with an icon
 * from two parallel arrays. getView fills an inflated or recycled row, then changes positions 0, 2
 * and 6 to match the owning BookMenuView's current book record and download state. isEnabled greys
 * out the entries that do not apply to the book's type. The record must be set on the view before
 * the grid draws, because both methods read it without a null check.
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

final class BookMenuAdapter extends BaseAdapter
{
    /**
     * Owning view; its bookRecord and activity are read on every getView and isEnabled call.
     */
    final BookMenuView menuView;
    private Context context;
    
    /**
     * Built in the constructor. Its index order must match icons and the switch in
     * BookMenuView.onItemClick, and its length sets getCount.
     */
    private String[] labels;
    private Integer[] icons = { R.drawable.v2_icon_book_download, R.drawable.icon_updatebook,
            R.drawable.icon_selecttext, R.drawable.icon_delete, R.drawable.icon_addcategory,
            R.drawable.icon_backtobookcase, R.drawable.v2_icon_read_updatenotify, R.drawable.icon_next };
    
    public BookMenuAdapter(BookMenuView bmv, Context context)
    {
        super();
        this.menuView = bmv;
        labels = new String[] { bmv.getResources().getString(R.string.zhengbenxiazai),
                bmv.getResources().getString(R.string.gengxinmulu), bmv.getResources().getString(R.string.xiugaishuming),
                bmv.getResources().getString(R.string.shanchushuji),
                bmv.getResources().getString(R.string.tianjiafenlei),
                bmv.getResources().getString(R.string.yidongfenlei),
                bmv.getResources().getString(R.string.gengxintixing),
                bmv.getResources().getString(R.string.yizhizhuomian) };
        this.context = context;
    }
    
    @Override
    public final int getCount()
    {
        return labels.length;
    }
    
    @Override
    public final Object getItem(int position)
    {
        // The position itself serves as the item, since entries are identified only by index.
        return position;
    }
    
    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        RelativeLayout item;
        // A recycled row keeps whatever text and icon its last binding left, so the steps below
        // must set every field they may change.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = (RelativeLayout) inflater.inflate(R.layout.bgmenuitem, null);
        }
        else
            item = (RelativeLayout) convertView;
        
        ImageView icon = (ImageView) item.findViewById(R.id.bgmenuitemicon);
        icon.setImageResource(icons[position]);
        TextView text = (TextView) item.findViewById(R.id.bgmenuitemname);
        text.setText(labels[position]);
        // While the book is downloading, entry 0 becomes a stop action; onItemClick tests the same
        // condition to choose between stopping and starting.
        if (position == 0 && menuView.activity.shelfDataLoader.isDownloading(menuView.bookRecord.qdBookId))
        {
            icon.setImageResource(R.drawable.icon_exit);
            text.setText(menuView.getResources().getString(R.string.tingzhixiazai));
        }
        if (position == 2)
        {
            if (menuView.bookRecord.type.equalsIgnoreCase("qd"))
            {
                icon.setImageResource(R.drawable.v3_icon_interactive);
                text.setText(menuView.getResources().getString(R.string.toupiaohudong));
            }
            else
            {
                icon.setImageResource(R.drawable.icon_selecttext);
                text.setText(labels[position]);
            }
        }
        // The label follows the stored flag: 0 shows the set label, and any other value shows the
        // cancel label.
        if (position == 6)
        {
            if (menuView.bookRecord.updateNotify == 0)
                text.setText(menuView.getResources().getString(R.string.gengxintixing));
            else
                text.setText("取消提醒");
        }
        // The text colour repeats the isEnabled rule, so a disabled entry reads grey.
        if (isEnabled(position))
            text.setTextColor(Color.parseColor("#ffffff"));
        else
            text.setTextColor(Color.GRAY);
        return item;
    }
    
    @Override
    public final boolean isEnabled(int position)
    {
        // Because && binds tighter than ||, this disables 0, 1 and 6 for a book whose type is not
        // qd, and 4 and 5 for a qd book; a qd book therefore leaves 0, 1, 2, 3, 6 and 7 enabled.
        return !((position == 0 && !menuView.bookRecord.type.equalsIgnoreCase("qd") || (position == 1 || position == 6)
                && !menuView.bookRecord.type.equalsIgnoreCase("qd")) || (position == 4 || position == 5)
                && menuView.bookRecord.type.equalsIgnoreCase("qd"));
    }
}
