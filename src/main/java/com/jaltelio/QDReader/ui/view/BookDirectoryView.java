/*
 * Shows a book's chapter directory. The constructor leaves the loading panel shown and the list
 * hidden. loadDirectory hands a DirectoryLoadTask to the activity's background runner, and that
 * task's message reaches the handler field, which swaps the panels, stores volumes and groups, and
 * calls refreshList. The package-level fields are the state that the task, handler, adapter and
 * click listener share.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.List;

public final class BookDirectoryView extends LinearLayout {

	/**
	 * The context must be a BaseActivity, since it is cast to one.
	 */
	public BookDirectoryView(Context context, int bookId) {
		super(context);

		activity = (BaseActivity)context;
		this.bookId = bookId;
		inflater = LayoutInflater.from(context);

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.showbook_directory, null);
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		loadingView = (LinearLayout) layout.findViewById(R.id.bookstore_loading);
		directoryList = (GroupListView) layout.findViewById(R.id.bookdirectorylist);
		
		directoryList.setHeaderView(LayoutInflater.from(activity).inflate(R.layout.v3_bookdirectory_qd_group,
				directoryList, false));

		TextView hint = (TextView) loadingView.findViewById(R.id.current_action);
		hint.setText(hint.getText()+"\n"+activity.getRandomQuote());
		
		loadingView.setVisibility(View.VISIBLE);
		directoryList.setVisibility(View.GONE);
	}

	public final void refreshList() {
		// without volumes, show a single default volume
		if (volumes == null || volumes.size() == 0) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.description = "";
			shareInfo.title = "正文";

			volumes = new ArrayList<ShareInfo>();
			volumes.add(shareInfo);
		}
		
		// The adapter and click listener are made once, on the first refresh; later calls only
		// notify the adapter that its data changed.
		if (adapter == null) {
			adapter = new ChapterDirectoryAdapter(this);
			directoryList.setAdapter(adapter);
			
			directoryList.setOnItemClickListener(new ChapterItemClickListener(this));
		}
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final void loadDirectory() {
		// Starts a load only while groups is null. A success sets groups, so later calls do
		// nothing; after a failure groups stays null, so a later call retries.
		if (groups == null)
			activity.runInBackground(new DirectoryLoadTask(this));
	}

	BaseActivity activity;
	LinearLayout loadingView;
	public GroupListView directoryList;
	List groups;
	ArrayList volumes;
	/**
	 * A Handler built with no looper argument binds to the thread that constructs this view, so
	 * results are handled on that thread.
	 */
	Handler handler = new DirectoryHandler(this);
	int bookId;
	LayoutInflater inflater;
	ChapterDirectoryAdapter adapter;
	com.jaltelio.QDReader.model.BookRecord book;
}
