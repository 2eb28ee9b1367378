/*
 * Shows an array of ReaderSetting records as list rows, with fontName as the title, brightness as
 * a percentage and updateTime as a timestamp after fixed prefixes. getView inflates its own row
 * layout and caches the three text views in a DirectoryItemHolder stored in the view's tag, so
 * recycled rows skip the lookups. All rows share one date formatter that uses the default time
 * zone.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader_C2851753.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DownloadListAdapter extends ArrayAdapter
{

    public DownloadListAdapter(DirectoryActivity directoryactivity, Context context, ReaderSetting areadersetting[])
    {
        // ArrayAdapter takes its count from this same array, so each position getView receives is
        // a valid index into items.
        super(context, android.R.layout.simple_list_item_1, areadersetting);
        activity = directoryactivity;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.context = context;
        items = areadersetting;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated only when there is no recycled view; every field is then set on
        // each call, so no old values remain.
        if(view == null)
        {
            view = inflater.inflate(R.layout.bookdirectoryitem, null);
            DirectoryItemHolder holder1 = new DirectoryItemHolder();
            holder1.chapterNameView = (TextView)view.findViewById(R.id.txtChapterName);
            holder1.downloadView = (TextView)view.findViewById(R.id.txtIsDownload);
            holder1.updateTimeView = (TextView)view.findViewById(R.id.txtUpdateTime);
            view.setTag(holder1);
        }
        DirectoryItemHolder holder2 = (DirectoryItemHolder)view.getTag();
        ReaderSetting readersetting = items[i];
        holder2.chapterNameView.setText(readersetting.fontName);
        StringBuilder stringbuilder = new StringBuilder("0.00");
        // brightness is scaled by 100 and formatted with exactly two decimals: 0.5 becomes
        // "50.00%" and 1 becomes "100.00%".
        String s = (new StringBuilder(String.valueOf((new DecimalFormat(stringbuilder.toString())).format(100F * readersetting.brightness)))).append("%").toString();
        // updateTime is read as milliseconds since the epoch; zero is not special-cased here and
        // is formatted like any other instant.
        Date date = new Date(readersetting.updateTime);
        holder2.downloadView.setText((new StringBuilder("\u8FDB\u5EA6:")).append(s).toString());
        holder2.updateTimeView.setText((new StringBuilder("\u521B\u5EFA\u65F6\u95F4:")).append(dateFormat.format(date)).toString());
        return view;
    }

    final DirectoryActivity activity;
    Context context;
    SimpleDateFormat dateFormat;
    public ReaderSetting items[];
    final LayoutInflater inflater;

}
