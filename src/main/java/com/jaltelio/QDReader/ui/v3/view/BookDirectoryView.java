/*
 * Shows either a book's chapter list or its bookmarks in a single list view, with two tab labels
 * that switch between them. For text books, chapter titles come from the data access layer's text
 * chapters. They are built at once when the book already has generated chapters; otherwise a
 * background thread does the split behind a progress dialog. Bookmarks are reloaded into a new
 * adapter each time they are shown, and their context menu asks for confirmation before deleting.
 * Touches pass through a gesture detector first, and the context must be a TextReadActivity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.DownloadProgress;
import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader.paging.search.ChapterListener;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

public final class BookDirectoryView extends LinearLayout {

	Handler handler = new ChapterSplitHandler(this);
	Thread initThread;
	public int currentPosition;
	public ListView listView;
	public TextView emptyView;
	TextView directoryTab, bookmarkTab;
	LayoutInflater inflater;
	public boolean isTxtBook;
	String bookKey;
	BookmarkListAdapter bookmarkAdapter;
	ChapterTitleAdapter directoryAdapter;
	/**
	 * Parallel to titles: buildTitles copies the fileName of entry i here into titles at index i,
	 * so a row index in the list maps straight back to its chapter.
	 */
	ArrayList chapters;
	List titles;
	ProgressDialog loadingDialog;
	ChapterListener loadListener = new ResultCallback(this);

	private GestureDetector gestureDetector;
	TextReadActivity activity;

	/**
	 * titles index i matches chapters index i. Needs directoryAdapter to exist, since it is
	 * notified at the end.
	 */
	private void buildTitles() {
		// Each entry is cast to DownloadProgress, so any other type throws; an empty result simply
		// leaves titles empty.
		chapters = activity.getDataAccess()
				.getTxtChapters(activity.bookId);
		titles = new ArrayList<String>();
		for (int i = 0; i < chapters.size(); i++)
			titles.add(((DownloadProgress) chapters.get(i)).fileName);
		this.directoryAdapter.notifyDataSetChanged();
	}

	private void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener onClickListener) {
		// Showing a dialog on an activity that is finishing can fail with a window error, so
		// nothing is shown then; the cancel button has no listener and only closes the dialog.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity)
					.setTitle(title)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(message)
					.setPositiveButton("确认", onClickListener)
					.setNegativeButton("取消", null)
					.show();
		}
	}

	/**
	 * The disabled label marks the tab now shown, so it takes no clicks, while the other stays
	 * enabled to switch back.
	 */
	private void setTabState(boolean directoryShown) {
		if (directoryShown) {
			this.directoryTab.setEnabled(false);
			this.bookmarkTab.setEnabled(true);
		} else {
			this.directoryTab.setEnabled(true);
			this.bookmarkTab.setEnabled(false);
		}
	}
	
	public BookDirectoryView(Context context, List _titles) {
		super(context);

		// Any context other than a TextReadActivity throws a ClassCastException here.
		this.activity = (TextReadActivity) context;
		titles = _titles;
		this.setClickable(true);

		inflater = LayoutInflater.from(activity);
		LinearLayout localLinearLayout = (LinearLayout) inflater
				.inflate(R.layout.v3_bookdirectory, null);
		// The layout was inflated without a parent, so these parameters are what make it fill this
		// view.
		addView(localLinearLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.listView = (ListView) localLinearLayout
				.findViewById(R.id.bookdirectorylist);
		this.emptyView = ((TextView) localLinearLayout.findViewById(R.id.txtEmpty));
		this.directoryTab = ((TextView) localLinearLayout
				.findViewById(R.id.v3_bookdirectory_title_dir));
		this.bookmarkTab = ((TextView) localLinearLayout
				.findViewById(R.id.v3_bookdirectory_title_bookmark));

		// One listener serves both tabs and must tell them apart by the clicked view.
		TitleBarClickListener titleBarClickListener = new TitleBarClickListener(this);
		directoryTab.setOnClickListener(titleBarClickListener);
		bookmarkTab.setOnClickListener(titleBarClickListener);

		// Only a type of "txt", in any case, turns on the text-book path in showDirectory;
		// otherwise isTxtBook keeps its default false.
		if (this.activity.book.type.equalsIgnoreCase("txt")) {
			isTxtBook = true;
		}

		gestureDetector = new GestureDetector(new GestureListener(this));

	}

	public final void showBookmarks() {
		setTabState(false);
		// This local shadows the chapters field, which stays untouched; every entry must be a
		// ReaderSetting or the cast below throws.
		ArrayList chapters = activity.getDataAccess().getBookmarks(activity.bookId);
		ReaderSetting[] settings = new ReaderSetting[chapters.size()];
		for (int i = 0; i < chapters.size(); i++) {
			settings[i] = (ReaderSetting) chapters.get(i);
		}
		bookmarkAdapter = new BookmarkListAdapter(this, activity, settings);
		listView.setAdapter(bookmarkAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		// With no bookmarks the list is hidden and the empty view says there are none yet.
		if(bookmarkAdapter.getCount() <= 0){
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("暂无书签");
			listView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * paramInt is the chapter to bring into view; it is also kept in currentPosition.
	 */
	public final void showDirectory(int paramInt) {
		setTabState(true);
		currentPosition = paramInt;
		bookKey = activity.book.bookName;
		// Kept across calls rather than recreated, so buildTitles and the background split can
		// notify the same adapter.
		if (directoryAdapter == null) {
			directoryAdapter = new ChapterTitleAdapter(this);
		}
		listView.setAdapter(directoryAdapter);
		listView.setOnItemClickListener(new PositionClickListener(this));

		if (isTxtBook) {
			// Text books without generated chapters are split into chapters on a background thread behind a
			// non-cancelable dialog. Any earlier dialog is closed first so only one is shown.
			// titles starts empty until the split finishes.
			if (activity.book.isGeneratedChapter == 0) {
				// 智能分章
				if (loadingDialog != null) {
					DialogHelper2.dismissDialog(loadingDialog);
					loadingDialog = null;
				}
				loadingDialog = ProgressDialog.show(activity, null, "正在智能断章,请稍候...", true, false);
				titles = new ArrayList<String>();
				initThread = new Thread(new StartLoadRunnable(this));
				initThread.start();

			} else {
				buildTitles();
			}
		}
		if (directoryAdapter != null) {
			directoryAdapter.notifyDataSetChanged();
		}
		
		// The list and the empty view are swapped so exactly one of them is visible, based on the
		// adapter's row count.
		if(directoryAdapter.getCount() > 0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// Scrolls so the current chapter sits about three rows below the top: position 10 selects
		// row 7, and position 2 gives -1, clamped to row 0.
		int enableIndex = this.currentPosition - 3;
		if (enableIndex < 0)
			enableIndex = 0;
		
		listView.setSelection(enableIndex);
	}

	public final boolean onBookmarkMenuSelected(MenuItem paramMenuItem) {
		// Group 3 deletes the chosen bookmark and group 4 deletes all of them, each only after
		// confirmation; any other group does nothing but is still reported as handled.
		if (paramMenuItem.getGroupId() == 3)
			showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new MenuItemDialogListener(this, paramMenuItem));
		if (paramMenuItem.getGroupId() == 4)
			showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new MenuItemClickListener(this, paramMenuItem));
		
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a recognised gesture cancels the touch for the child views
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		// The event is always passed on, so children get either the original event or, after a
		// gesture, a cancel.
		return super.dispatchTouchEvent(ev);
	}
}
