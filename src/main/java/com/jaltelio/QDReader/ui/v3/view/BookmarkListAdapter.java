/*
 * Fills each bookmark row from its ReaderSetting record: fontName is the label, brightness the
 * progress and updateTime the time. Rows are inflated from the directory item layout and reused
 * through the DirectoryItemViewHolder kept in each view's tag. ContextMenuListener reads the
 * public bookmarks array to find the record under a long press, so that array must match what the
 * list shows.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader_C2851753.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter over the bookmarks array. Each row shows the name, a percentage and an update time.
 */
final class BookmarkListAdapter extends ArrayAdapter {
    Context context = null;
    public ReaderSetting[] bookmarks = null;
    final BookDirectoryView outer;
    /**
     * One formatter serves every row; updateTime is taken as milliseconds since the epoch, as
     * Date(long) expects.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final LayoutInflater inflater;

    public BookmarkListAdapter(BookDirectoryView outer, Context ctx, ReaderSetting[] bookmarks) {
        // Passing the array lets ArrayAdapter report its length as the row count; the
        // simple_list_item_1 layout is not used for rows, because getView inflates its own layout.
        super(ctx, android.R.layout.simple_list_item_1, bookmarks);
        this.outer = outer;
        this.context = ctx;
        this.bookmarks = bookmarks;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DirectoryItemViewHolder holder;
        View row;
        // Recycled rows must carry the DirectoryItemViewHolder tag set here, or the cast below fails.
        if (convertView == null) {
            row = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
            holder = new DirectoryItemViewHolder();
            holder.description = (TextView) row.findViewById(R.id.txtChapterName);
            holder.price = (TextView) row.findViewById(R.id.txtIsDownload);
            holder.subtitle = (TextView) row.findViewById(R.id.txtUpdateTime);
            holder.title = (TextView) row.findViewById(R.id.bookdirectory_qd_group);
            holder.container = (LinearLayout) row.findViewById(R.id.bookdirectory_qd_item);
            holder.checkBox = (CheckBox) row.findViewById(R.id.cbx);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (DirectoryItemViewHolder) convertView.getTag();
        }
        ReaderSetting chapter = this.bookmarks[position];
        holder.description.setText(chapter.fontName);
        // For example, a brightness of 0.25f becomes 25.0 and shows as "25.00%".
        DecimalFormat df = new DecimalFormat("0.00");
        // Stored progress is a fraction; show it as a percentage
        String str = df.format((double) (chapter.brightness * 100.0f)) + "%";
        // The group header is hidden on every bind, so bookmark rows never show it.
        holder.title.setVisibility(View.GONE);
        // The Chinese prefix is the "progress:" label.
        holder.price.setText("进度:" + str);
        holder.subtitle.setText(this.dateFormat.format(new Date(chapter.updateTime)));
        return row;
    }
}
