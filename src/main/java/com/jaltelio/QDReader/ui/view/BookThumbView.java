/*
 * Draws one book in a shelf grid as a cover thumbnail with its name, type label, new-content
 * badge, download bar and selection overlay. The constructor inflates and sizes the item once.
 * bindBook then fills the widgets from a BookRecord, and it must run before updateDownloadProgress
 * or either listener, since all of them read the bound book. The shared BooksView turns selection
 * mode on through isSearchVisible and holds the selectedBooks collection that bindBook and the
 * click listener both use.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.service.remote.DownloadTask;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.List;

public final class BookThumbView extends RelativeLayout {
    MainActivity activity;
    com.jaltelio.QDReader.model.BookRecord book;
    RelativeLayout itemView;
    public ImageView coverImage;
    public TextView nameText;
    public ProgressBar downloadProgress;
    public TextView typeText;
    public ImageView newIcon;
    public View editMask;
    public ImageView selectIcon;
    /**
     * Holds the shared selection state: isSearchVisible switches thumbs into selection mode, and
     * selectedBooks records which books are ticked.
     */
    BooksView selectionManager;
    LayoutInflater inflater;

    public BookThumbView(MainActivity activity, BooksView booksView) {
        super(activity);
        this.activity = activity;
        this.selectionManager = booksView;
        int itemWidth;
        int itemHeight;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, this.activity.dpToPx(0.0F), 0, this.activity.dpToPx(25.0F));
        this.inflater = LayoutInflater.from(this.activity);
        // The item is inflated without a parent, so the explicit size passed to addView below is
        // what governs it.
        this.itemView = (RelativeLayout) this.inflater
                .inflate(R.layout.booksview_thumbitem, null);
        this.coverImage = (ImageView) this.itemView.findViewById(R.id.bookListIcon);
        this.nameText = (TextView) this.itemView.findViewById(R.id.txtBookName);
        this.downloadProgress = (ProgressBar) this.itemView.findViewById(R.id.downloadprogress);
        this.typeText = (TextView) this.itemView.findViewById(R.id.txtBookType);
        this.newIcon = (ImageView) this.itemView.findViewById(R.id.bookNewIcon);
        this.editMask = this.itemView.findViewById(R.id.v3_thumb_editmask);
        this.selectIcon = (ImageView) this.itemView.findViewById(R.id.v3_thumb_select);
        // HD mode uses a 120x150dp cover and normal mode uses 80x100dp. The same size goes to the
        // cover image and to the inflated item so the two stay aligned.
        if (this.activity.isHdEnabled) {
            itemWidth = this.activity.dpToPx(120.0F);
            itemHeight = this.activity.dpToPx(150.0F);
        } else {
            itemWidth = this.activity.dpToPx(80.0F);
            itemHeight = this.activity.dpToPx(100.0F);
        }
        this.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        addView(this.itemView, new ViewGroup.LayoutParams(itemWidth, itemHeight));
        setBackgroundResource(R.drawable.thumbitem);
        // The listeners are attached to this outer layout and read whichever book was bound last.
        setOnClickListener(new ThumbClickListener2(this));
        setOnLongClickListener(new ThumbLongClickListener(this));
    }

    public final void bindBook(com.jaltelio.QDReader.model.BookRecord item) {
        String rawName;
        String displayName;
        this.book = item;
        rawName = this.book.bookName;
        displayName = rawName;
        // Strip the file extension, if any
        if (this.book.bookName.contains(".")) {
            // This cuts at the last dot, so "a.b.txt" becomes "a.b" and ".txt" becomes an empty
            // name.
            displayName = this.book.bookName.substring(0,
                    this.book.bookName.lastIndexOf("."));
        }
        this.nameText.setText(displayName);
        this.typeText.setText(this.book.type.toUpperCase());
        // A null or empty cover path falls back to the bundled default cover instead of the bitmap
        // cache.
        if ((this.book.cover != null) && (this.book.cover.length() > 0)) {
            this.coverImage.setImageBitmap(this.activity.getCachedBitmap(this.book.cover));
        } else {
            this.coverImage.setImageResource(R.drawable.defaultcover2);
        }
        // The badge shows when lastChapterId is behind the larger local id. For example,
        // lastChapterId 10 with local ids 12 and 8 gives max 12 > 10, so the badge shows; equal
        // values hide it.
        if (this.book.lastChapterId < Math.max(this.book.localLastVipChapterId,
                this.book.localLastChapterId))
            this.newIcon.setVisibility(View.VISIBLE);
        else
            this.newIcon.setVisibility(View.GONE);
        if (this.selectionManager.isSearchVisible()) {
            this.editMask.setVisibility(View.VISIBLE);
            this.selectIcon.setVisibility(View.VISIBLE);
            // A selected book gets a darker mask (alpha 200 of 255) and a ticked icon, and an
            // unselected one gets alpha 100. This is only recomputed on bind, so a refresh is
            // needed after selectedBooks changes.
            if (this.selectionManager.selectedBooks.contains(this.book)) {
                this.editMask.getBackground().setAlpha(200);
                this.selectIcon.setImageResource(R.drawable.v3_thumb_editmask_selected);
            } else {
                this.editMask.getBackground().setAlpha(100);
                this.selectIcon.setImageResource(R.drawable.v3_thumb_editmask_unselected);
            }
        } else {
            this.editMask.setVisibility(View.GONE);
            this.selectIcon.setVisibility(View.GONE);
        }
    }

    public final void updateDownloadProgress(List<DownloadTask> tasks) {
        // The bar is hidden first so a book with no matching task loses any stale bar. The name
        // text is not restored here; only the next bindBook resets it.
        this.downloadProgress.setVisibility(View.GONE);
        if (tasks != null && tasks.size() > 0) {
            // Every task is checked, so if several tasks match this book, the last one sets the
            // progress.
            for (DownloadTask task : tasks) {
                if (this.book.qdBookId == task.bookId) {
                    this.downloadProgress.setVisibility(View.VISIBLE);
                    this.downloadProgress.setProgress(task.progress);
                    this.nameText.setText("下载中...");
                }
            }
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
