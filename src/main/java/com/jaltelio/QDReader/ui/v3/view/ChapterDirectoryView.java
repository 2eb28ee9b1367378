/*
 * Builds the chapter directory panel of the reading screen: book cover and details, a grouped
 * chapter list with header and footer, and buttons for ordering, editing, re-downloading and
 * refreshing. The context must be a TextReadActivity, whose book, chapterList, chapterDatabase and
 * data access it reads. updateDirectory lazily builds the volume and unit lists, creates the
 * adapter on its first call, scrolls near the current chapter and loads the bought-chapter record.
 * fetchChapterList and refreshDirectory start worker threads running separate tasks, and edit mode
 * keeps a selection list that is replaced on every enter and exit.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterLite;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.support.Pair;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.view.GroupListView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class ChapterDirectoryView extends LinearLayout {
    TextReadActivity activity;
    private GestureDetector gestureDetector;
    public GroupListView directoryList;
    public TextView emptyText;
    LinearLayout footerView;
    LayoutInflater inflater;
    /**
     * Filled once from chapterDatabase.getVolumes in updateDirectory; when the database returns
     * null or nothing, it holds a single ShareInfo placeholder with a blank description instead of
     * being left empty.
     */
    ArrayList chapterItems;
    /**
     * Reversed shallow copy of activity.chapterList, rebuilt by updateDirectory only while
     * reversedOrder is set, so it is null or stale in natural order.
     */
    ArrayList reversedChapters;
    /**
     * Units from chapterDatabase.getUnits plus one appended ChapterLite with chapterId 0; built
     * only once, so later updateDirectory calls do not append the extra entry again.
     */
    ArrayList volumeItems;
    BookDirectoryAdapter adapter;
    View headerView;
    /**
     * Items picked in edit mode, searched by chapterId in findChapterPosition; enterEditMode and
     * exitEditMode both replace it with a new empty list.
     */
    ArrayList selectedItems;
    boolean editMode;
    TextView reserveButton;
    TextView editButton;
    LinearLayout bottomPanel;
    TextView redownloadButton;
    TextView rechapterButton;
    Handler handler;
    Thread worker;
    ProgressDialog refreshDialog;
    TextView lastSyncTime;
    RelativeLayout bookBrief;
    ImageView bookCover;
    TextView bookName;
    TextView bookStyle;
    TextView bookAuthor;
    /**
     * Position in activity.chapterList in natural order, even while the list is shown reversed.
     */
    public int currentChapterIndex;
    /**
     * Set from the IsDirectoryDesc setting in the constructor: true only when its localPath equals
     * "1" ignoring case, false when the setting is absent.
     */
    public boolean reversedOrder;
    /**
     * Bought chapter ids, kept sorted ascending; stays null until a record is parsed successfully.
     */
    int[] downloadedChapterIds;
    /**
     * These spans are built once in the constructor, with img sources handed to a
     * ChapterImageGetter.
     */
    Spanned completeImageText;
    Spanned leasingText;
    Spanned expiredText;
    Spanned downloadImageText;
    Spanned buyDownloadText;

    /**
     * Converts a position between natural and reversed order; with 10 chapters, 0 maps to 9 and 9
     * maps to 0, and applying it twice gives back the input.
     */
    private int reverseIndex(int index) {
        return activity.chapterList.size() - index - 1;
    }

    /**
     * Package-level static bridge to the private reverseIndex.
     */
    static int reverseIndexOf(ChapterDirectoryView instance, int index) {
        return instance.reverseIndex(index);
    }

    /**
     * Linear scan of selectedItems comparing chapterId; returns the first matching position, or -1
     * when none matches.
     */
    static int findChapterPosition(ChapterDirectoryView instance, int chapterId) {
        for (int i = 0; i < instance.selectedItems.size(); i++) {
            if (((ChapterItem) instance.selectedItems.get(i)).chapterId == chapterId) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isSupported() {
        return true;
    }
    
    public ChapterDirectoryView(Context context) {
        super(context);
        editMode = false;
        handler = new ChapterListHandler(this);
        activity = (TextReadActivity) context;
        setClickable(true);
        CoverInfo config = activity.getDataAccess().getSetting(
                "IsDirectoryDesc");
        if (config != null) {
            reversedOrder = config.localPath.equalsIgnoreCase("1");
        }
        inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout's own root params are ignored and addView
        // applies match_parent in both directions.
        View view = (LinearLayout) inflater.inflate(
                R.layout.v3_bookdirectory_qd, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        directoryList = (GroupListView) view
                .findViewById(R.id.bookdirectorylist);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        headerView = (RelativeLayout) inflater.inflate(
                R.layout.directory_header_layout, null);
        // addHeaderView puts the book brief row into the list; setHeaderView separately receives a
        // group-row layout inflated with the list as parent but not attached to it.
        directoryList.addHeaderView(headerView);
        directoryList.setHeaderView(LayoutInflater.from(activity).inflate(
                R.layout.v3_bookdirectory_qd_group, directoryList, false));
        reserveButton = (TextView) view
                .findViewById(R.id.v3_directory_qd_reserve);
        editButton = (TextView) view.findViewById(R.id.v3_directory_qd_edit);
        bottomPanel = (LinearLayout) view
                .findViewById(R.id.v3_directory_qd_bottom);
        redownloadButton = (TextView) view
                .findViewById(R.id.v3_directory_qd_redownload);
        rechapterButton = (TextView) view
                .findViewById(R.id.v3_directory_qd_rechapterlist);
        lastSyncTime = (TextView) view
                .findViewById(R.id.v3_directory_qd_lastsynctime);
        bookBrief = (RelativeLayout) findViewById(R.id.book_brief);
        bookCover = (ImageView) findViewById(R.id.book_cover);
        bookName = (TextView) findViewById(R.id.book_name);
        bookStyle = (TextView) findViewById(R.id.book_style);
        bookAuthor = (TextView) findViewById(R.id.book_author);
        if (activity.book != null) {
            // A null or empty cover string falls back to the default cover drawable.
            if (activity.book.cover != null
                    && activity.book.cover.length() > 0) {
                bookCover.setImageBitmap(activity
                        .getCachedBitmap(activity.book.cover));
            } else {
                bookCover.setImageResource(R.drawable.defaultcover2);
            }
            bookName.setText(activity.book.bookName);
            bookStyle.setText(activity.book.bookStatus);
            bookAuthor.setText(activity.book.author + "   著");
        }

        ChapterListClickListener listener = new ChapterListClickListener(this);
        if (reversedOrder) {
            reserveButton.setText("正序");
        } else {
            reserveButton.setText("倒序");
        }
        // One ChapterListClickListener instance serves the edit, order, redownload and rechapter
        // buttons and the book brief.
        editButton.setOnClickListener(listener);
        reserveButton.setOnClickListener(listener);
        redownloadButton.setOnClickListener(listener);
        rechapterButton.setOnClickListener(listener);
        bookBrief.setOnClickListener(listener);
        footerView = (LinearLayout) inflater.inflate(
                R.layout.v3_bookdirectory_qd_footer, null);
        footerView.setOnClickListener(new ChapterListCloseListener(this));
        directoryList.addFooterView(footerView);
        // Consulted in dispatchTouchEvent before children see each touch.
        gestureDetector = new GestureDetector(new ChapterListGestureListener(
                this));

        ChapterImageGetter imageGetter = new ChapterImageGetter(this);
        completeImageText = Html.fromHtml(
                "<img src='complete'>", imageGetter, null);
        leasingText = Html.fromHtml(
                "<font color='green'>租期中</font>", imageGetter,
                null);
        expiredText = Html.fromHtml(
                "<font color='red'>已过期</font>", imageGetter, null);
        downloadImageText = Html.fromHtml(
                "<img src='download'>", imageGetter, null);
        buyDownloadText = Html
                .fromHtml("<img src='buy'>&nbsp;&nbsp;<img src='download'>",
                        imageGetter, null);
    }

    /**
     * Does nothing while the adapter reports busy. Otherwise, if edit mode was on, it hides the
     * bottom button panel and shows the sync time again; in every case it clears the selection and
     * refreshes the list.
     */
    public final void exitEditMode() {
        if (!adapter.busy) {
            if (editMode) {
                editMode = false;
                editButton.setText("编辑");
                findViewById(R.id.v3_directory_qd_bottom_button_panel).setVisibility(View.GONE);
                lastSyncTime.setVisibility(View.VISIBLE);
            }
            selectedItems = new ArrayList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of exitEditMode: also ignored while the adapter is busy, and it starts edit mode with
     * a fresh empty selection even when already editing.
     */
    public final void enterEditMode() {
        if (!adapter.busy) {
            if (!editMode) {
                editMode = true;
                editButton.setText("完成");
                findViewById(R.id.v3_directory_qd_bottom_button_panel).setVisibility(View.VISIBLE);
                lastSyncTime.setVisibility(View.GONE);
            }
            selectedItems = new ArrayList();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only with two or more entries; because updateDirectory always appends one extra entry,
     * this needs at least one unit from the database.
     */
    public final boolean hasMultipleVolumes() {
        return (volumeItems != null && volumeItems.size() > 1);
    }

    /**
     * Only runs once the footer exists; it shows the footer's loading indicator and a toast, then
     * starts ChapterListDownloadTask on a new thread and stores it in worker, replacing any
     * earlier reference without stopping that thread.
     */
    public final void fetchChapterList() {
        if (footerView != null) {
            footerView.findViewById(R.id.current_loading).setVisibility(
                    View.VISIBLE);
            ((TextView) footerView.findViewById(R.id.current_action))
                    .setText("加载中");
            Toast.makeText(activity, "正在获取章节列表,请稍候...", Toast.LENGTH_SHORT)
                    .show();
            worker = new Thread(
                    new ChapterListDownloadTask(this));
            worker.start();
        }
    }

    /**
     * Opens the book detail screen, passing the id as QDBookId and a fixed type extra of 999.
     */
    public final void openBook(int bookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("type", 999);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A recognised gesture cancels the touch for the child views
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Skipped for a finishing activity so no dialog is shown on a closing window; the dialog is
     * indeterminate and cannot be cancelled by the user.
     */
    public final void refreshDirectory() {
        if (!activity.isFinishing()) {
            refreshDialog = ProgressDialog.show(activity, null,
                    "正在刷新目录，请稍候...\n" + activity.getRandomQuote(), true,
                    false);
            worker = new Thread(
                    new DownloadRetryTask(this));
            worker.start();
        }
    }

    /**
     * Refreshes all display state for the chapter at position, given in natural order; it can be
     * called repeatedly because the volume lists and adapter are only built the first time.
     */
    public final void updateDirectory(int position) {
        currentChapterIndex = position;
        if (reversedOrder) {
            // Cloned before reversing so activity.chapterList keeps its own order.
            reversedChapters = (ArrayList) activity.chapterList.clone();
            Collections.reverse(reversedChapters);
        }
        if (activity.book != null && chapterItems == null) {
            chapterItems = activity.chapterDatabase.getVolumes();
            if (chapterItems == null || chapterItems.size() == 0) {
                ShareInfo item = new ShareInfo();
                item.description = "";
                item.title = "正文";
                chapterItems = new ArrayList();
                chapterItems.add(item);
            }
        }
        if (activity.book != null && volumeItems == null) {
            volumeItems = activity.chapterDatabase.getUnits();
            if (volumeItems == null) {
                volumeItems = new ArrayList();
            }
            ChapterLite item = new ChapterLite();
            item.chapterId = 0;
            item.chapterName = "免费分册";
            volumeItems.add(item);
        }
        // The adapter and item click listener are attached once; later calls only notify the
        // adapter of changes.
        if (adapter == null) {
            adapter = new BookDirectoryAdapter(this);
            adapter.hasHeader = true;
            directoryList.setAdapter(adapter);
            directoryList
                    .setOnItemClickListener(new ChapterListItemClickListener(
                            this));
        }
        if (activity.chapterList != null && activity.chapterList.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("暂无目录");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Places the current chapter about three rows below the top, clamped at 0; with 100
        // chapters and current index 10, reversed order selects 89 - 3 = 86, natural order selects
        // 7.
        if (reversedOrder) {
            int index = reverseIndex(currentChapterIndex) - 3;
            directoryList.setSelection(index < 0 ? 0 : index);
        } else {
            int index = currentChapterIndex - 3;
            directoryList.setSelection(index < 0 ? 0 : index);
        }
        // Any failure here, such as a null book or a bad id, is printed and leaves both the sync
        // time text and downloadedChapterIds unchanged.
        try {
            Pair record = activity
                    .getDataAccess().getBuyedChapter(
                            activity.book.bookId,
                            activity.app.getQdUserId());
            // Without a record the time stays 0 and the previous id array is kept.
            long time = 0l;
            if (record != null) {
                time = (Long) record.second;
                // comma-separated chapter ids
                String value = (String) record.first;
                // For example "12,5,30" becomes [5, 12, 30]; any part that is not a plain integer,
                // including one with spaces, throws NumberFormatException, which is caught below.
                String[] array = value.split(",");
                int[] ids = new int[array.length];
                for (int i = 0; i < array.length; i++) {
                    ids[i] = Integer.valueOf(array[i]);
                }
                Arrays.sort(ids);
                // Assigned only after the whole string parsed, so a partial parse never replaces
                // the old array.
                downloadedChapterIds = ids;
            }
            lastSyncTime.setText("上次同步时间:"
                    + DateFormatter.formatDateTime(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
