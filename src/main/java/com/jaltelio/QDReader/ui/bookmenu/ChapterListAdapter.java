/*
 * Backs the sectioned chapter list of QDDirectoryActivity, reading its chapterItems, groupList and
 * chapterIndex on every call instead of holding copies, so each call sees the activity's current
 * lists. Sections are the entries of groupList. A chapter belongs to the first group whose
 * description equals its volumeCode, ignoring case, and getSectionForPosition and
 * getPositionForSection translate between the two lists by that match. getItemView fills a row
 * through a ChapterViewHolder, while bindItemView and bindSectionHeader show the group title
 * either inline in a row or in a fading header.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.ui.view.GroupAdapter;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ChapterListAdapter extends GroupAdapter
{
    /**
     * One formatter shared by every row; it uses the default time zone and a 24-hour clock (HH).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * VIP marker drawable, loaded once in the constructor and reused for every VIP row.
     */
    Drawable icon;

    private ChapterItem getChapterItem(int i)
    {
        // The list is raw, so this cast is unchecked; an element that is not a ChapterItem fails
        // here with ClassCastException.
        return (ChapterItem)activity.chapterItems.get(i);
    }

    private String[] getGroupNames()
    {
        // Rebuilt on each call in groupList order, so an index returned by getSectionForPosition
        // selects that group's title.
        String as[] = new String[activity.groupList.size()];
        for(int i = 0; i < activity.groupList.size(); i++)
            as[i] = ((ShareInfo)activity.groupList.get(i)).title;

        return as;
    }

    @Override
    public final int getCount()
    {
        return activity.chapterItems.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getChapterItem(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Positions double as ids, so an id changes whenever chapterItems is reordered or resized.
        return (long)i;
    }

    @Override
    public final int getSectionForPosition(int i)
    {
        ChapterItem chapteritem = (ChapterItem)activity.chapterItems.get(i);
        // Linear search that returns the first match; for example, group descriptions {"a","b"}
        // and volumeCode "B" give section 1.
        for(int j = 0; j < activity.groupList.size(); j++)
            if(((ShareInfo)activity.groupList.get(j)).description.equalsIgnoreCase(chapteritem.volumeCode))
                return j;

        // A chapter with no matching group falls into section 0 instead of raising an error.
        return 0;
    }

    @Override
    public final int getPositionForSection(int i)
    {
        int j = i;
        // Clamps the section into range: with 3 groups, 5 becomes 2 and -1 becomes 0. groupList
        // must not be empty, or j ends at -1.
        if(j < 0)
            j = 0;
        if(j >= activity.groupList.size())
            j = -1 + activity.groupList.size();
        ShareInfo shareinfo = (ShareInfo)activity.groupList.get(j);
        // Returns the first chapter of that group's volume; a group with no chapters maps to
        // position 0.
        for(int k = 0; k < activity.chapterItems.size(); k++)
            if(shareinfo.description.equalsIgnoreCase(((ChapterItem)activity.chapterItems.get(k)).volumeCode))
                return k;

        return 0;
    }

    @Override
    public final View getItemView(int i, View view)
    {
        // Only new rows are inflated and given a holder in their tag; recycled rows reuse that
        // holder.
        if(view == null)
        {
            view = inflater.inflate(R.layout.bookdirectory_qd_item, null);
            ChapterViewHolder chapterviewholder1 = new ChapterViewHolder();
            chapterviewholder1.chapterNameView = (TextView)view.findViewById(R.id.txtChapterName);
            chapterviewholder1.downloadStatusView = (TextView)view.findViewById(R.id.txtIsDownload);
            chapterviewholder1.updateTimeView = (TextView)view.findViewById(R.id.txtUpdateTime);
            chapterviewholder1.groupView = (TextView)view.findViewById(R.id.bookdirectory_qd_group);
            chapterviewholder1.itemLayout = (LinearLayout)view.findViewById(R.id.bookdirectory_qd_item);
            view.setTag(chapterviewholder1);
        }
        ChapterViewHolder chapterviewholder = (ChapterViewHolder)view.getTag();
        ChapterItem chapteritem = getChapterItem(i);
        chapterviewholder.chapterNameView.setText(chapteritem.chapterName);
        // Each attribute is set on both branches because a recycled row still carries the previous
        // chapter's icon, text and enabled state.
        if(chapteritem.isVip == 1)
        {
            // isVip == 1 puts the icon to the left of the name with 6 px padding; any other value
            // clears all four compound drawables.
            chapterviewholder.chapterNameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            chapterviewholder.chapterNameView.setCompoundDrawablePadding(6);
        } else
        {
            chapterviewholder.chapterNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if(chapteritem.isDownloaded == 1)
            chapterviewholder.downloadStatusView.setText("\u5DF2\u4E0B\u8F7D");
        else
            chapterviewholder.downloadStatusView.setText("\u672A\u4E0B\u8F7D");
        // updateTime is in milliseconds since the epoch; 0 clears the text so a recycled row does
        // not show a stale time.
        if(chapteritem.updateTime == 0L)
        {
            chapterviewholder.updateTimeView.setText("");
        } else
        {
            Date date = new Date(chapteritem.updateTime);
            chapterviewholder.updateTimeView.setText((new StringBuilder("\u66F4\u65B0\u65F6\u95F4:")).append(dateFormat.format(date)).toString());
        }
        // The chapter currently being read is shown disabled
        if(i == activity.chapterIndex)
            chapterviewholder.itemLayout.setEnabled(false);
        else
            chapterviewholder.itemLayout.setEnabled(true);
        return view;
    }

    @Override
    public final void bindSectionHeader(View view, int i, int j)
    {
        TextView textview = (TextView)view;
        // The header shows the title of the group whose section contains position i.
        textview.setText(getGroupNames()[getSectionForPosition(i)]);
        // j is the header alpha; it fades both background and text
        textview.getBackground().setAlpha(j);
        // j << 24 places j in the alpha byte with zero RGB, so the text is black at that alpha; j
        // = 128 gives 0x80000000. j is expected to be in the range 0–255.
        textview.setTextColor(j << 24);
    }

    @Override
    protected final void bindItemView(View view, int i, boolean flag)
    {
        if(flag)
        {
            // When flag is true, the inline group label is shown with this position's group title;
            // otherwise GONE removes it from the layout entirely.
            view.findViewById(R.id.bookdirectory_qd_group).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.bookdirectory_qd_group)).setText(getGroupNames()[getSectionForPosition(i)]);
            return;
        } else
        {
            view.findViewById(R.id.bookdirectory_qd_group).setVisibility(View.GONE);
            return;
        }
    }

    final QDDirectoryActivity activity;
    LayoutInflater inflater;

    public ChapterListAdapter(QDDirectoryActivity qddirectoryactivity)
    {
        activity = qddirectoryactivity;
        // The inflater and icon are resolved once here from the activity.
        inflater = LayoutInflater.from(activity);
        icon = activity.getResources().getDrawable(R.drawable.icon_v);
    }
}
