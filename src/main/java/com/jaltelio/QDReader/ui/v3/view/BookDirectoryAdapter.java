/*
 * Turns the chapter list held by a ChapterDirectoryView into a grouped list with section headers.
 * Each call reads the view's current lists and flags, with nothing cached here. getChapterItem
 * maps a display position to a chapter in either order. getSectionForPosition and
 * getPositionForSection map between chapters and groups. With several volumes they match chapter
 * unitId to volume chapterId, otherwise chapter volumeCode to group description. getItemView fills
 * recycled rows, and bindItemView and bindSectionHeader set the group header text from
 * getGroupNames.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterLite;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.ui.view.GroupAdapter;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

final class BookDirectoryAdapter extends GroupAdapter
{
    /**
     * Formats non-zero update times in getItemView using the default locale and time zone.
     */
    SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Drawable placed left of VIP chapter names, loaded once in the constructor.
     */
    Drawable icon;
    boolean busy;
    
    /**
     * Header titles indexed by section number: volume names with several volumes, otherwise group
     * titles. They walk the same list in the same order as getSectionForPosition, so its result
     * indexes this array directly. The array is rebuilt on each call.
     */
    private String[] getGroupNames()
    {
        String[] groups = null;
        if (directoryView.hasMultipleVolumes())
        {
            groups = new String[directoryView.volumeItems.size()];
            for (int i = 0; i < directoryView.volumeItems.size(); i++)
            {
                groups[i] = ((ChapterLite)directoryView.volumeItems.get(i)).chapterName;
            }
        }
        else
        {
            groups = new String[directoryView.chapterItems.size()];
            for (int i = 0; i < directoryView.chapterItems.size(); i++)
            {
                groups[i] = ((ShareInfo)directoryView.chapterItems.get(i)).title;
            }
        }
        return groups;
    }
    
    /**
     * Keeps a reference to the view rather than copies of its lists, so later list or flag changes
     * show on the next bind.
     */
    public BookDirectoryAdapter(ChapterDirectoryView chapterDirectoryView) {
        super();
        directoryView = chapterDirectoryView;
        icon = chapterDirectoryView.activity.getResources().getDrawable(R.drawable.icon_v);
    }

    /**
     * With reversedOrder, position 0 reads reversedChapters.get(0), otherwise chapterList.get(0).
     * getCount uses chapterList's size in both orders, so reversedChapters needs at least as many
     * entries.
     */
    public final ChapterItem getChapterItem(int position) {
        if (directoryView.reversedOrder)
        {
            return (ChapterItem)directoryView.reversedChapters.get(position);
        }
        else
        {
            return (ChapterItem)directoryView.activity.chapterList.get(position);
        }
    }
    
    /**
     * Finds the first group that claims the chapter at this display position. If unitId 42 equals
     * the chapterId of volume 2, the result is 2. When nothing matches the result is 0, so the row
     * is grouped under the first header.
     */
    @Override
    public final int getSectionForPosition(int position)
    {
        ChapterItem chapterData = null;
        if (directoryView.reversedOrder)
        {
            chapterData = (ChapterItem)directoryView.reversedChapters.get(position);
        }
        else
        {
            chapterData = (ChapterItem)directoryView.activity.chapterList.get(position);
        }
        if (directoryView.hasMultipleVolumes())
        {
            for (int i = 0; i < directoryView.volumeItems.size(); i++)
            {
                if (((ChapterLite)directoryView.volumeItems.get(i)).chapterId == chapterData.unitId)
                {
                    return i;
                }
            }
        }
        else
        {
            for (int i = 0; i < directoryView.chapterItems.size(); i++)
            {
                if (((ShareInfo)directoryView.chapterItems.get(i)).description.equalsIgnoreCase(chapterData.volumeCode))
                {
                    return i;
                }
            }
        }
        return 0;
    }
    
    @Override
    public final int getPositionForSection(int section) {
        int ret = 0;
        if (section < 0) {
            section = 0;
        }
        if (directoryView.hasMultipleVolumes()) {
            // Out-of-range sections clamp to the last one: section 7 with 5 volumes becomes 4.
            if (section >= directoryView.volumeItems.size()) {
                section = directoryView.volumeItems.size() - 1;
            }
            ChapterLite chapter = (ChapterLite) directoryView.volumeItems.get(section);
            // Searches the displayed list, so the result is a display position in either
            // order. It is 0 if nothing matches.
            for (int j = 0; j < directoryView.activity.chapterList.size(); j++) {
                if (chapter.chapterId == getChapterItem(j).unitId) {
                    ret = j;
                    break;
                }
            }
        } else {
            // Same clamping against the group list when the book has one volume.
            if (section >= directoryView.chapterItems.size()) {
                section = directoryView.chapterItems.size() - 1;
            }
            ShareInfo sinfo = (ShareInfo) directoryView.chapterItems.get(section);
            // Same display-position search, keyed on volumeCode ignoring case. The first hit in
            // the current order wins, and with no hit the result is 0.
            for (int k = 0; k < directoryView.activity.chapterList.size(); k++) {
                if (sinfo.description
                        .equalsIgnoreCase(getChapterItem(k).volumeCode)) {
                    ret = k;
                    break;
                }
            }
        }

        return ret;
    }
    
    @Override
    public final View getItemView(int position, View view) {
        ChapterViewHolder chapterview = null;
        // Row views are inflated once and their children cached in the tag. Because a recycled row
        // keeps the previous chapter's state, every setting below is applied in both branches of
        // its condition.
        if (view == null) {
            view = directoryView.inflater.inflate(
                    R.layout.v3_bookdirectory_qd_item, null);
            chapterview = new ChapterViewHolder();
            chapterview.chapterNameText = (TextView) view
                    .findViewById(R.id.txtChapterName);
            chapterview.downloadStatusText = (TextView) view
                    .findViewById(R.id.txtIsDownload);
            chapterview.updateTimeText = (TextView) view
                    .findViewById(R.id.txtUpdateTime);
            chapterview.groupText = (TextView) view
                    .findViewById(R.id.bookdirectory_qd_group);
            chapterview.itemLayout = (LinearLayout) view
                    .findViewById(R.id.bookdirectory_qd_item);
            chapterview.checkBox = (CheckBox) view.findViewById(R.id.cbx);
            view.setTag(chapterview);
        } else {
            chapterview = (ChapterViewHolder) view.getTag();
        }
        ChapterItem chapterData = getChapterItem(position);
        chapterview.chapterNameText.setText(chapterData.chapterName);

        // The icon is cleared in the other branch so a recycled VIP row does not leave it on a
        // plain chapter. Padding is in pixels.
        if (chapterData.isVip == 1) {
            chapterview.chapterNameText
                    .setCompoundDrawablesWithIntrinsicBounds(icon, null, null,
                            null);
            chapterview.chapterNameText.setCompoundDrawablePadding(6);
        } else {
            chapterview.chapterNameText
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            null);
        }

        // A value of 2 is treated as leased until expiredTime, compared as epoch milliseconds.
        if (chapterData.isDownloaded == 1) {
            // Status priority: downloaded (1), then leased (2) live or expired, then VIP not yet
            // bought, then plain download.
            chapterview.downloadStatusText
                    .setText(directoryView.completeImageText);
        } else if (chapterData.isDownloaded == 2) {
            if (chapterData.expiredTime > System.currentTimeMillis()) {
                chapterview.downloadStatusText
                        .setText(directoryView.leasingText);
            } else {
                chapterview.downloadStatusText
                        .setText(directoryView.expiredText);
            }
        } else if (chapterData.isVip == 1
                && (directoryView.downloadedChapterIds == null || Arrays
                        .binarySearch(directoryView.downloadedChapterIds,
                                chapterData.chapterId) < 0)) {
            // Arrays.binarySearch needs downloadedChapterIds sorted ascending, and a negative
            // result means the id is absent. A null array counts as absent, so every VIP chapter
            // not marked downloaded shows the buy text.
            chapterview.downloadStatusText
                    .setText(directoryView.buyDownloadText);
        } else {
            // Non-VIP chapters, or VIP ones found in downloadedChapterIds.
            chapterview.downloadStatusText
                    .setText(directoryView.downloadImageText);
        }

        // A live lease shows its expiry date in green through Html.fromHtml instead of the update
        // time.
        if ((chapterData.isDownloaded == 2)
                && (chapterData.expiredTime > System
                        .currentTimeMillis())) {
            chapterview.updateTimeText.setText(Html
                    .fromHtml("<font color='green'>\u5230\u671f\u65f6\u95f4:"
                            + DateFormatter
                                    .formatDate(chapterData.expiredTime)
                            + "</font>"));
        } else if (chapterData.updateTime == 0L) {
            // A zero updateTime clears the text instead of formatting epoch zero, and the clearing
            // also drops text left on a recycled row.
            chapterview.updateTimeText.setText("");
        } else {
            Date curr = new Date(chapterData.updateTime);

            chapterview.updateTimeText.setText("\u65f6\u95f4:"
                    + this.DateFormat.format(curr));
        }
        // The checkbox state is set both ways because rows are recycled. It is ticked when
        // findChapterPosition gives a non-negative index for the chapter id.
        if (directoryView.editMode) {

            chapterview.checkBox.setVisibility(View.VISIBLE);
            int index = ChapterDirectoryView.findChapterPosition(directoryView,
                    chapterData.chapterId);

            if (index >= 0) {
                chapterview.checkBox.setChecked(true);
            } else {
                chapterview.checkBox.setChecked(false);
            }

        } else {
            chapterview.checkBox.setVisibility(View.GONE);
        }

        // currentChapterIndex is compared in unreversed terms, so in reversed order the display
        // position is mapped back through reverseIndexOf first. The matching row's layout is
        // disabled.
        int curIndex = position;
        if (directoryView.reversedOrder) {
            curIndex = ChapterDirectoryView.reverseIndexOf(directoryView, position);
        }
        if (curIndex == directoryView.currentChapterIndex) {
            chapterview.itemLayout.setEnabled(false);
        } else {
            chapterview.itemLayout.setEnabled(true);
        }
        return view;
    }
    
    /**
     * Sets the group name on a separate header view and applies alpha to its background, which
     * Drawable.setAlpha takes in the range 0 to 255.
     */
    @Override
    public final void bindSectionHeader(View section, int position, int alpha) {
        TextView sectionText = (TextView) section;
        sectionText.setText(getGroupNames()[getSectionForPosition(position)]);
        sectionText.getBackground().setAlpha(alpha);
    }

    @Override
    protected final void bindItemView(View itemLayout, int position,
                                      boolean showSectionHeader) {
        // The inline group label appears when the base adapter asks for a header, and also on row
        // 0 in reversed order. Otherwise it is hidden, so recycled rows do not keep a stale label.
        if ((showSectionHeader) || ((directoryView.reversedOrder) && (position == 0))) {
            itemLayout.findViewById(R.id.bookdirectory_qd_group)
                    .setVisibility(View.VISIBLE);
            ((TextView) itemLayout.findViewById(R.id.bookdirectory_qd_group))
                    .setText(getGroupNames()[getSectionForPosition(position)]);
        } else {
            itemLayout.findViewById(R.id.bookdirectory_qd_group)
                    .setVisibility(View.GONE);
        }
    }
    
    @Override
    public final int getCount() {
        // The same count serves both orders.
        return directoryView.activity.chapterList.size();
    }

    @Override
    public final Object getItem(int position) {
        return getChapterItem(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow position, so after toggling order the same id refers to a different chapter.
        return position;
    }

    /**
     * Source of all list data, flags, inflater and status strings. It is assigned once in the
     * constructor.
     */
    final ChapterDirectoryView directoryView;
}
