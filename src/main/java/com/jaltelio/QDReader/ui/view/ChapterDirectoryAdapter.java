/*
 * Turns the book directory's chapter list into a list split into sections, one section per volume.
 * Chapters in directory.groups are matched to volumes in directory.volumes by comparing each
 * chapter's volumeCode with the volume's description, ignoring case. A section's index is the
 * index of its volume in that list. Rows are inflated once and then recycled through a
 * ChapterViewHolder kept in the view's tag. Section headers and in-row group labels take their
 * titles from getGroupNames at the index that getSectionForPosition returns.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ChapterDirectoryAdapter extends GroupAdapter {
    /**
     * Turns updateTime milliseconds into local date-time text; SimpleDateFormat is not
     * thread-safe, and this instance is only used inside getItemView.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");
    final BookDirectoryView directory;
    /**
     * Loaded once in the constructor and shared by every VIP row.
     */
    Drawable vipIcon;

    /**
     * A position out of range, or an entry that is not a ChapterItem, throws instead of returning
     * null.
     */
    private ChapterItem getChapterItem(int position) {
        return (ChapterItem) this.directory.groups
            .get(position);
    }

    /**
     * Builds a new array on each call; entry i is the title of volume i, so it lines up with the
     * section indexes.
     */
    private String[] getGroupNames() {
        String[] array = new String[this.directory.volumes
            .size()];
        for (int i = 0; i < this.directory.volumes.size(); i++) {
            array[i] = ((ShareInfo) this.directory.volumes
                .get(i)).title;
        }
        return array;
    }

    public ChapterDirectoryAdapter(BookDirectoryView dir) {
        this.directory=dir;
        this.vipIcon = this.directory.activity.getResources().getDrawable(
            R.drawable.icon_v);
    }

    // Falls back to the first volume when the chapter's volume is not found.
    @Override
    public final int getSectionForPosition(int position) {
        int i;
        ChapterItem item = (ChapterItem) this.directory.groups
                .get(position);
        // Linear scan where the first match wins; with volume descriptions ["v1", "V2"] and a
        // chapter volumeCode of "v2", this returns 1.
        for (i = 0; i < this.directory.volumes.size(); i += 1) {
            if (((ShareInfo) this.directory.volumes.get(i)).description
                    .equalsIgnoreCase(item.volumeCode)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Clamps the section into 0 to size-1, so -3 becomes 0 and 9 with four volumes becomes 3;
        // with no volumes the get below throws.
        int i;
        if (section < 0) {
            i = 0;
        } else {
            i = section;
        }
        if (i >= this.directory.volumes.size()) {
            i = this.directory.volumes.size() - 1;
        }
        ShareInfo vo = (ShareInfo) this.directory.volumes
                .get(i);
        // Returns the first chapter whose volumeCode matches the chosen volume, or 0 when none
        // does.
        for (i = 0; i < this.directory.groups.size(); i += 1) {
            if (vo.description
                    .equalsIgnoreCase(((ChapterItem) this.directory.groups
                            .get(i)).volumeCode)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final View getItemView(int position, View convertView) {
        ChapterViewHolder chapterViewHolder;
        // Looks up the child views only for a newly inflated row; recycled rows reuse the holder
        // saved in their tag.
        if (convertView == null) {
            convertView = this.directory.inflater.inflate(
                R.layout.v3_bookdirectory_qd_item, null);
            convertView.setTag(chapterViewHolder = new ChapterViewHolder());
            chapterViewHolder.nameText = ((TextView) convertView
                .findViewById(R.id.txtChapterName));
            chapterViewHolder.downloadText = ((TextView) convertView
                .findViewById(R.id.txtIsDownload));
            chapterViewHolder.updateTimeText = ((TextView) convertView
                .findViewById(R.id.txtUpdateTime));
            chapterViewHolder.groupText = ((TextView) convertView
                .findViewById(R.id.bookdirectory_qd_group));
            chapterViewHolder.itemLayout = ((LinearLayout) convertView
                .findViewById(R.id.bookdirectory_qd_item));
            chapterViewHolder.checkBox = ((CheckBox) convertView
                .findViewById(R.id.cbx));
        } else {
            chapterViewHolder = (ChapterViewHolder) convertView
                .getTag();
        }
        ChapterItem item = getChapterItem(position);
        chapterViewHolder.nameText.setText(item.chapterName);
        // The else branch clears the icon, because a recycled row may still show it from an
        // earlier VIP chapter.
        if (item.isVip == 1) {
            chapterViewHolder.nameText
                .setCompoundDrawablesWithIntrinsicBounds(
                    this.vipIcon, null, null, null);
            chapterViewHolder.nameText
                .setCompoundDrawablePadding(6);
        } else {
            chapterViewHolder.nameText
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }
        if (item.isDownloaded == 1) {
            chapterViewHolder.downloadText.setText("已下载");
        } else {
            chapterViewHolder.downloadText.setText("未下载");
        }
        chapterViewHolder.downloadText.setVisibility(View.GONE);
        // An updateTime of 0 blanks the text so stale times don't stay on recycled rows; otherwise
        // the row shows a "更新时间:" prefix followed by a yyyy-MM-dd HH:mm:ss value.
        if (item.updateTime == 0) {
            chapterViewHolder.updateTimeText.setText("");
        } else {
            chapterViewHolder.updateTimeText.setText("更新时间:"
                    + this.dateFormat.format(new Date(item.updateTime)));
        }
        // Each bind resets the checkbox and the enabled state, whatever the recycled row held
        // before.
        chapterViewHolder.checkBox
            .setVisibility(View.GONE);
        chapterViewHolder.itemLayout
            .setEnabled(true);
        return convertView;
    }

    @Override
    public final void bindSectionHeader(View view, int position,
            int alpha) {
        // The view must be a TextView that has a background drawable; alpha runs from 0 to 255.
        TextView gt = (TextView) view;
        gt.setText(getGroupNames()[getSectionForPosition(position)]);
        gt.getBackground().setAlpha(alpha);
    }

    @Override
    protected final void bindItemView(View view, int position,
            boolean isLast) {
        // Shows the in-row group label with the volume title only when isLast is true, and hides
        // it otherwise.
        if (isLast) {
            view.findViewById(R.id.bookdirectory_qd_group)
                .setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.bookdirectory_qd_group))
                .setText(getGroupNames()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.bookdirectory_qd_group)
                .setVisibility(View.GONE);
        }
    }

    @Override
    public final int getCount() {
        return this.directory.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return getChapterItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
