/*
 * Shows a book's chapter directory grouped by volume, in a saved ascending or descending order,
 * positioned at the current chapter. onCreate reads the chapter index and book id from the intent
 * and the order from the "IsDirectoryDesc" setting. loadChapters then pulls chapters and volumes
 * from the per-book ChapterDatabase, and initList binds a fresh ChapterListAdapter. The options
 * menu either toggles the order or returns to the caller asking for a full download, and the
 * context menu clears one chapter's download state. startDownload runs DirectoryDownloadRunnable
 * on a new thread behind a progress dialog.
 */
package com.jaltelio.QDReader.ui.bookmenu;


import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.model.ShareInfo;
import com.jaltelio.QDReader.ui.view.GroupListView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Collections;

public class QDDirectoryActivity extends BaseActivity {
	public boolean descending;

	public Button backButton;

	public TextView dirTitle;

	public TextView chapterCount;

	ImageView syncButton;

	ArrayList groupList;

	public GroupListView groupListView;

	public int chapterIndex;

	BookRecord bookData;

	ArrayList chapterItems;

	ChapterListAdapter adapter;

	public TextView emptyView;

	int bookId;

	Thread downloadThread;

	Handler handler = new DirectoryHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		Intent intent = this.getIntent();
		chapterIndex = intent.getIntExtra("chapterIndex", 0);
		this.bookId = intent.getIntExtra("QDBookId", 0);
		CoverInfo item = this.getDataAccess().getSetting("IsDirectoryDesc");
		if (item != null) {
			// Only the text "1", in any letter case, turns descending on; without a stored setting
			// the field keeps its default of false.
			boolean desc = item.localPath.equalsIgnoreCase("1");
			descending = desc;
		}
		setContentView(R.layout.bookdirectory_qd);

		View.OnClickListener onClickListener = new DirectoryClickListener(this);
		dirTitle = (TextView) findViewById(R.id.txtDir);
		chapterCount = (TextView) findViewById(R.id.txtDirCount);
		backButton = (Button) findViewById(R.id.btnBack);
		groupListView = (GroupListView) findViewById(R.id.bookdirectorylist);
		emptyView = (TextView) findViewById(R.id.txtEmpty);
		syncButton = (ImageView) findViewById(R.id.btnSync);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.bookdirectory_qd_group, groupListView, false);
		groupListView.setHeaderView(footerView);

		backButton.setOnClickListener(onClickListener);
		syncButton.setOnClickListener(onClickListener);
		loadChapters();
		if (chapterItems != null) {
			// The position is shown 1-based against the loaded list, after loadChapters has
			// mirrored the index in descending mode. For example, index 4 with 120 chapters
			// becomes 115 when descending, so the text reads "(116/120)".
			chapterCount.setText("("+(chapterIndex + 1) + "/" + chapterItems.size()+")");
		}
		initList();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items in group 5 carry a list position as their id.
		if (item.getGroupId() == 5) {
			if (chapterItems == null || chapterItems.size() == 0)
				return super.onContextItemSelected(item);

			int index = item.getItemId();
			// In descending mode the id is mirrored over the list size, so id 0 with 10 chapters
			// becomes 9.
			if (descending) {
				index = chapterItems.size() - index - 1;
			}

			if (index >= chapterItems.size() || index < 0)
				return super.onContextItemSelected(item);
			ChapterItem chapter = (ChapterItem) chapterItems.get(index);
			int chapterId = chapter.chapterId;

			ChapterDatabase chapterDb = ChapterDatabase.getInstance(app,
					bookId, app.getQdUserId());
			// The chapter's download record is reset to 0 and 0L, and the list is then reloaded so
			// that it reflects the change.
			chapterDb.updateChapterDownload(chapterId, 0, 0L);
			loadChapters();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Without a book record this returns and keeps the previous chapterItems. Each call in
	 * descending order reverses a fresh list; chapterIndex is mirrored back over the previous
	 * list's size and again over the new one.
	 */
	private void loadChapters() {

		bookData = this.getDataAccess().getBookByUser(bookId, app.getQdUserId());
		if (bookData == null) {
			return;
		}

		ChapterDatabase chapterDb = ChapterDatabase.getInstance(app,
				bookData.qdBookId, app.getQdUserId());

		// oldSize is -1 on the first load, which skips undoing a previous mirroring.
		int oldSize = chapterItems != null ? chapterItems.size() : -1;
		chapterItems = chapterDb.getChapters();
		if (descending) {
			Collections.reverse(chapterItems);
			if (oldSize >= 0)
				chapterIndex = oldSize - chapterIndex - 1;
			// Example: a previous size of 10 and index 2 give 7 in ascending terms; with 12 new
			// chapters that becomes 12 - 7 - 1 = 4.
			chapterIndex = chapterItems.size() - chapterIndex - 1;
		}
		groupList = chapterDb.getVolumes();
		
		// Without volumes, everything is shown under a single default group
		if (groupList == null || groupList.size() == 0){
			ShareInfo share = new ShareInfo();
			share.description = "";
			share.title = "正文";
			groupList = new ArrayList();
			groupList.add(share);
			
		}
		// adapter is still null during the load in onCreate, because initList builds it
		// afterwards.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void initList() {
		adapter = new ChapterListAdapter(this);

		groupListView.setAdapter(adapter);
		groupListView.setOnItemClickListener(new DirectoryItemClickListener(this));
		groupListView.setOnCreateContextMenuListener(new QDDirectoryContextMenuListener(this));

		// Scrolls so that about three rows above the current chapter stay in view.
		groupListView.setSelection(chapterIndex - 3);

		if (chapterItems == null || chapterItems.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("暂无目录");
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	static void startDownload(QDDirectoryActivity activity) {
		// A horizontal progress dialog is shown before the download thread starts, and the thread
		// is handed a DirectoryCallbackImpl.
		activity.loadingDialog = new ProgressDialog(activity);
		activity.loadingDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.loadingDialog.setTitle("下载书籍");
		activity.loadingDialog.setMessage("正在下载章节列表，请稍候...");
		activity.loadingDialog.show();

		DirectoryCallbackImpl handler = new DirectoryCallbackImpl(activity);

		activity.downloadThread = new Thread(new DirectoryDownloadRunnable(activity, handler));
		activity.downloadThread.start();
	}

	static void reloadChapters(QDDirectoryActivity activity) {
		activity.loadChapters();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Menu items appear only for a positive book id. The first preparation adds both items,
		// and later ones only change the first item's title to name the order the toggle will
		// switch to.
		if (bookId > 0) {
			if (descending) {
				if (menu.size() > 0) {
					MenuItem item = menu.getItem(0);
					item.setTitle("正序");
				} else {
					menu.add(0, 1, 0, "正序");
					menu.add(0, 2, 0, "更新本书");
				}
			} else {
				if (menu.size() > 0) {
					MenuItem item = menu.getItem(0);
					item.setTitle("倒序");
				} else {
					menu.add(0, 1, 0, "倒序");
					menu.add(0, 2, 0, "更新本书");
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {
			case 1: {
				// The new order is saved for the next visit. The current list is reversed in place
				// and the index mirrored, so index 3 of 50 becomes 46, and initList then builds a
				// new adapter.
				descending = !descending;
				this.getDataAccess().saveSetting("IsDirectoryDesc",
						descending ? "1" : "0");

				if (chapterItems != null) {
					Collections.reverse(chapterItems);
					chapterIndex = chapterItems.size() - chapterIndex - 1;
				}
				initList();
			}
				break;
			case 2: {
				// Marks the caller's intent with IsDownloadAll "1" and closes the directory with
				// RESULT_OK.
				Intent intent = getIntent();
				intent.putExtra("IsDownloadAll", "1");
				setResult(RESULT_OK, intent);
				finish();
			}
				break;
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

}
