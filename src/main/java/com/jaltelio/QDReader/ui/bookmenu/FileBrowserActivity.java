/*
 * Lets the user browse external storage for txt, umd, epub and chm files and put them on the local
 * book shelf or take them off. onCreate loads the shelf's file paths into localBookPaths, lists
 * the storage root, and posts a hint dialog when the shelf is empty. Browsing rebuilds fileEntries
 * one directory at a time through populateFileList. Scanning runs ScanTask on a background thread,
 * which walks the tree recursively and sends each found item to scanHandler as a message. The
 * volatile flags scanState and showingResults are shared by the UI and scan threads, and tapping a
 * book row opens a dialog whose button calls toggleShelfEntry.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.LocalFileItem;
import com.jaltelio.QDReader_C2851753.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileBrowserActivity extends BaseActivity {

	TextView pathView;
	ListView fileList;
	Button searchButton;
	Button backButton;

	public FileListAdapter fileAdapter;

	public File currentDir;

	/**
	 * Rows backing the list, in display order; ItemClickListener and showSimpleDialog index into
	 * it by list position. It is replaced rather than cleared on every populate and at scan start.
	 */
	ArrayList fileEntries;

	/**
	 * Shelf file paths for the current user, loaded once in onCreate and kept in step by
	 * toggleShelfEntry; contains() on it decides between add and remove.
	 */
	public ArrayList localBookPaths;

	/**
	 * Set to 1 before onSearchButtonClick to request a scan, and reset by ScanFinishedRunnable,
	 * the back key or the back button. It is also read on the scan thread.
	 */
	volatile int scanState = 0; // 0 未扫描，1 扫描中

	public int categoryId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.filebrowser);

		// Defaults to -1 when the intent lacks the extra, and is passed unchanged to
		// BookCaseHelper.addLocalBook.
		categoryId = this.getIntent().getIntExtra("categoryId", -1);

		pathView = (TextView) findViewById(R.id.filepath);
		fileList = (ListView) findViewById(R.id.localfilelist);
		searchButton = (Button) findViewById(R.id.btnSearchFiles);
		backButton = (Button) findViewById(R.id.btnBack);

		// 读取书架中的文件列表
		localBookPaths = new ArrayList();
		// The saved sort field, or "LastReadTime desc", only orders the query; just the paths are
		// kept, for contains() checks.
		String sortField = ContentHelper.lookup(getDataAccess(),
				"SettingSortField", "LastReadTime desc");
		ArrayList bookList = getDataAccess().getBooksSorted(false, sortField,
				app.getQdUserId());
		for (Object o : bookList) {
			BookRecord item = (BookRecord) o;
			localBookPaths.add(item.filePath);
		}

		currentDir = Environment.getExternalStorageDirectory();

		fileList.setOnItemClickListener(new ItemClickListener());
		searchButton.setOnClickListener(new SearchButtonListener());
		backButton.setOnClickListener(new BackButtonListener());
		// scanState is still 0 here, so this call only lists the storage root and starts no scan.
		onSearchButtonClick();
		if (localBookPaths == null || localBookPaths.size() == 0) {
			// Posted to scanHandler, so the dialog runs only after onCreate has returned.
			scanHandler.post(new EmptyHintRunnable());
		}
	}

	@Override
	protected void onDestroy() {
		// 停止仍在运行的扫描
		showingResults = false;
		super.onDestroy();
	}

	/**
	 * scanDirectory sends this handler messages: what 2 carries a directory path, what 0 carries a
	 * LocalFileItem. The runnables below are posted through it as well.
	 */
	Handler scanHandler = new ScanHandler(FileBrowserActivity.this);

	/**
	 * True from the start of ScanTask.run until a later scan-button press or back action; while it
	 * stays true, scanDirectory keeps descending.
	 */
	volatile boolean showingResults = false;

	/**
	 * Picks its mode from the two flags. Example: idle, press scan, and SearchButtonListener sets
	 * scanState to 1, so the second branch starts ScanTask. Press again mid-scan, and ScanTask has
	 * set showingResults, so both flags reset and the first branch lists currentDir, which is now
	 * the root.
	 */
	public final void onSearchButtonClick() {
		// A second press while results are shown restores the folder list and clears
		// showingResults, which also ends a running scan.
		if (showingResults) {
			showingResults = false;
			scanState = 0;
		}

		if (scanState == 0) {
			searchButton.setText("扫描文件");
			if (currentDir.isDirectory()) {
				populateFileList(currentDir.listFiles());
			}
		} else if (scanState == 1) {
			searchButton.setText("停止扫描");
			// 清空列表，从SD卡根目录开始扫描
			fileEntries = new ArrayList();
			if (fileAdapter != null) {
				fileAdapter.notifyDataSetChanged();
			}
			// A scan always starts at the storage root whatever folder was open, and later
			// browsing resumes from there.
			currentDir = Environment.getExternalStorageDirectory();
			Thread bgt = new Thread(new ScanTask());
			bgt.start();
		}
	}

	/**
	 * Builds the rows: an up entry of type 0, directories of type 1, and files ending in .txt,
	 * .umd, .epub or .chm as types 2 to 5. Other files are skipped. A null array leaves only the
	 * up row. The adapter and path label are always refreshed.
	 */
	private void populateFileList(File[] files) {
		fileEntries = new ArrayList();
		// 列表首项为返回上一层
		LocalFileItem item = new LocalFileItem();
		item.name = "上一层";
		item.type = 0;
		fileEntries.add(item);
		if (files != null) {
			DecimalFormat df = new DecimalFormat("#0.0");
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					LocalFileItem dirItem = new LocalFileItem();
					dirItem.type = 1;
					dirItem.name = file.getName();
					dirItem.path = file.getAbsolutePath();
					fileEntries.add(dirItem);
				} else if (file.getName().toLowerCase().endsWith(".txt")) {
					LocalFileItem txtItem = new LocalFileItem();
					txtItem.type = 2;
					txtItem.name = file.getName();
					txtItem.path = file.getAbsolutePath();
					// Size in KiB to one decimal: 1536 bytes gives 1.5 and the text "1.5k", and an
					// empty file gives "0.0k".
					double size = file.length() * 1.0 / 1024;
					txtItem.sizeText = df.format(size) + "k";
					fileEntries.add(txtItem);
				} else if (file.getName().toLowerCase().endsWith(".umd")) {
					LocalFileItem txtItem = new LocalFileItem();
					txtItem.type = 3;
					txtItem.name = file.getName();
					txtItem.path = file.getAbsolutePath();
					double size = file.length() * 1.0 / 1024;
					txtItem.sizeText = df.format(size) + "k";
					fileEntries.add(txtItem);
				} else if (file.getName().toLowerCase().endsWith(".epub")) {
					LocalFileItem txtItem = new LocalFileItem();
					txtItem.type = 4;
					txtItem.name = file.getName();
					txtItem.path = file.getAbsolutePath();
					double size = file.length() * 1.0 / 1024;
					txtItem.sizeText = df.format(size) + "k";
					fileEntries.add(txtItem);
				} else if (file.getName().toLowerCase().endsWith(".chm")) {
					LocalFileItem txtItem = new LocalFileItem();
					txtItem.type = 5;
					txtItem.name = file.getName();
					txtItem.path = file.getAbsolutePath();
					double size = file.length() * 1.0 / 1024;
					txtItem.sizeText = df.format(size) + "k";
					fileEntries.add(txtItem);
				}
			}
			// Only runs when files is non-null; a lone up row needs no sorting.
			Collections.sort(fileEntries, new FileSortComparator());
		}
		// A new adapter is created on every listing instead of notifying the old one.
		fileAdapter = new FileListAdapter(FileBrowserActivity.this, FileBrowserActivity.this);
		fileList.setAdapter(fileAdapter);
		pathView.setText("路径:" + currentDir.getAbsolutePath());
	}

	public class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			// Assumes list positions match fileEntries one to one.
			LocalFileItem item = (LocalFileItem) fileEntries.get(index);
			if (item.type == 1) { // 文件夹
				// Checked again because the folder may have vanished since it was listed.
				if (new File(item.path).isDirectory()) {
					currentDir = new File(item.path);
					populateFileList(currentDir.listFiles());
				} else {
					Toast toast = Toast.makeText(FileBrowserActivity.this,
							"目录不存在", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else if (item.type == 0) { // 上一层

				navigateUp();

			} else if (item.type == 2) { // txt
				// 显示确认对话框
				QDPopupWindow pw = showSimpleDialog(FileBrowserActivity.this, (FileListAdapter.ViewHolder) v.getTag(), index);
				pw.show();
			} else if (item.type == 3) { // umd
				// 显示确认对话框
				QDPopupWindow pw = showSimpleDialog(FileBrowserActivity.this, (FileListAdapter.ViewHolder) v.getTag(), index);
				pw.show();
			} else if (item.type == 5) { // chm
				// 显示确认对话框
				QDPopupWindow pw = showSimpleDialog(FileBrowserActivity.this, (FileListAdapter.ViewHolder) v.getTag(), index);
				pw.show();
			} else if (item.type == 4) { // epub
				// 显示确认对话框
				QDPopupWindow pw = showSimpleDialog(FileBrowserActivity.this, (FileListAdapter.ViewHolder) v.getTag(), index);
				pw.show();
			}

		}
	}

	/**
	 * Returns false at the filesystem root, where there is no parent, or when the parent is not a
	 * directory. In that second case currentDir has already been replaced by the parent.
	 */
	private boolean navigateUp() {
		if (currentDir.getParent() != null) {
			currentDir = new File(currentDir.getParent());
			if (currentDir.isDirectory()) {
				populateFileList(currentDir.listFiles());
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key other than back is reported unhandled, so it falls through to default
		// handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showingResults) {
				// 浏览结果，按返回，切换回目录浏览样式
				onSearchButtonClick();
			} else {
				if (scanState == 1) {
					// 扫描中，按返回，停止扫描
					scanState = 0;
					// scanState is cleared first. With showingResults set by the scan, this call
					// then clears that flag and restores the folder list, and the scan stops.
					onSearchButtonClick();
				} else {
					// Going up from the root fails, so back closes the screen.
					if (!navigateUp()) {
						finish();
					}
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}

	class SearchButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A scan is only requested from the idle folder view; otherwise the call below stops
			// the scan or leaves the results.
			if (!showingResults && scanState == 0) {
				scanState = 1;
			}
			onSearchButtonClick();
		}
	}

	// 文件夹列表排序规则
	private class FileSortComparator implements Comparator {
		public int compare(Object lhs, Object rhs) {
			int type0 = ((LocalFileItem) lhs).type;
			int type1 = ((LocalFileItem) rhs).type;
			// 上一层最前
			if (type0 == 0 && type1 != 0) {
				return -1;
			}
			if (type1 == 0 && type0 != 0) {
				return 1;
			}
			// 目录其次
			if (type0 == 1 && type1 != 1) {
				return -1;
			}
			if (type1 == 1 && type0 != 1) {
				return 1;
			}
			if (type1 == type0) {
				return ((LocalFileItem) lhs).name
						.compareTo(((LocalFileItem) rhs).name);
			}
			return type0 < type1 ? -1 : 1;
		}
	}

	/**
	 * Mirrors onKeyDown except during a scan: here only scanState is cleared, so showingResults
	 * stays true and the walk runs to its end, while ScanTask then skips posting the finish
	 * runnable.
	 */
	class BackButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (showingResults) {
				// 浏览结果，按返回，切换回目录浏览样式
				onSearchButtonClick();
			} else {
				if (scanState == 1) {
					// 扫描中，按返回，停止扫描
					scanState = 0;
				} else {
					if (!navigateUp()) {
						finish();
					}
				}
			}
		}
	}

	/**
	 * 扫描任务
	 * 
	 */
	class ScanTask implements Runnable {

		@Override
		public void run() {
			// Both flags are set on the scan thread itself.
			scanState = 1;
			showingResults = true;
			// currentDir was reset to the storage root just before this thread started.
			scanDirectory(currentDir);
			// The finish callback is posted only if scanState is still 1; the back key, back
			// button or scan button sets it to 0, which suppresses the "扫描文件" label reset.
			if (scanState == 1) {
				scanHandler.post(new ScanFinishedRunnable());
			}
		}
	}

	/**
	 * Runs on the handler's thread. It resets the label and state but leaves showingResults true,
	 * so the results stay listed and the next scan-button press returns to the folder view.
	 */
	class ScanFinishedRunnable implements Runnable {
		@Override
		public void run() {
			searchButton.setText("扫描文件");
			scanState = 0;
		}
	}

	/**
	 * The dialog's button sets scanState to 1 directly and starts a scan the same way the search
	 * button does.
	 */
	class EmptyHintRunnable implements Runnable {
		@Override
		public void run() {
			QDSimpleDialog dialog = new QDSimpleDialog(FileBrowserActivity.this);
			dialog.setTitle("没有找到文件");
			dialog.setNoticeText("\n没有扫描到TXT/UMD/CHM/EPUB文件！\n\n"
					+ "您可以使用USB线连接本设备到电脑，将文本文件拷贝到手机SD卡中。也可以使用WLAN局域网传输，在电脑浏览器中打开 http://localhost:8787/ 上传文件夹至手机SD卡。\n\n"
					+ "点击“扫描文件”后，将把SD卡中的文本文件加入书架，点击可开始阅读。\n请确保手机SD卡（目录为/sdcard）中已有文本文件。");
			dialog.addButton("扫描文件", new View.OnClickListener() {
				public void onClick(View v) {
					scanState = 1;
					onSearchButtonClick();
				}
			});
			dialog.setBtnNum(1);
			dialog.show();
		}
	}

	/**
	 * Depth-first walk on the scan thread. Each directory is announced with a what 2 message
	 * before its children are visited. Matching files are sent as what 0 items using the same type
	 * numbers as populateFileList, with case-insensitive extensions. Directories whose listFiles
	 * returns null are skipped.
	 */
	public final void scanDirectory(File dir) {
		if (!showingResults) {
			return;
		}

		if (dir.isDirectory()) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = dir.getAbsolutePath();
			scanHandler.sendMessage(msg);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					scanDirectory(file);
				}
			}
		} else {

			if (dir.getName().toLowerCase().endsWith(".txt")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				LocalFileItem item = new LocalFileItem();
				item.type = 2;
				item.name = dir.getName();
				item.path = dir.getAbsolutePath();
				double size = dir.length() * 1.0 / 1024;
				item.sizeText = df.format(size) + "k";

				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				scanHandler.sendMessage(msg);
			} else if (dir.getName().toLowerCase().endsWith(".umd")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				LocalFileItem item = new LocalFileItem();
				item.type = 3;
				item.name = dir.getName();
				item.path = dir.getAbsolutePath();
				double size = dir.length() * 1.0 / 1024;
				item.sizeText = df.format(size) + "k";

				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				scanHandler.sendMessage(msg);
			} else if (dir.getName().toLowerCase().endsWith(".epub")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				LocalFileItem item = new LocalFileItem();
				item.type = 4;
				item.name = dir.getName();
				item.path = dir.getAbsolutePath();
				double size = dir.length() * 1.0 / 1024;
				item.sizeText = df.format(size) + "k";

				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				scanHandler.sendMessage(msg);
			} else if (dir.getName().toLowerCase().endsWith(".chm")) {
				DecimalFormat df = new DecimalFormat("#0.0");
				LocalFileItem item = new LocalFileItem();
				item.type = 5;
				item.name = dir.getName();
				item.path = dir.getAbsolutePath();
				double size = dir.length() * 1.0 / 1024;
				item.sizeText = df.format(size) + "k";

				Message msg = new Message();
				msg.what = 0;
				msg.obj = item;
				scanHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Asks whether to put the file on the local shelf, or take it off when it is already there.
	 * The answer goes through toggleShelfEntry, which also updates the row's box.
	 */
	static QDPopupWindow showSimpleDialog(final FileBrowserActivity activity,
			final FileListAdapter.ViewHolder holder, int index) {
		// The item is fixed when the dialog is built, so the button acts on that path even if the
		// list is rebuilt meanwhile.
		final LocalFileItem item = (LocalFileItem) activity.fileEntries.get(index);
		// This one check chooses both the message and the button label.
		final boolean onShelf = activity.localBookPaths.contains(item.path);
		QDPopupWindow pw = new QDPopupWindow(activity);
		pw.setTitle(item.name);
		pw.setMessage(onShelf ? "该文件已在本地书架中，是否移除？" : "是否将该文件加入本地书架？");
		pw.addButton(onShelf ? "移出书架" : "加入书架", new View.OnClickListener() {
			public void onClick(View v) {
				toggleShelfEntry(activity, item.path, holder.checkBox, activity.categoryId);
			}
		});
		pw.addButton("取消", null);
		return pw;
	}

	/**
	 * Always returns true. If no record is found for a shelved path, the path stays in
	 * localBookPaths, but the checkbox is still unchecked.
	 */
	static boolean toggleShelfEntry(FileBrowserActivity activity,
			String selectedPath, CheckBox checkBox, int categoryId) {
		if (activity.localBookPaths.contains(selectedPath)) {
			// 点击已经在书架上的，移除
			BookRecord bookItemTemp = activity.getDataAccess()
					.getBookByPath(selectedPath);
			if (bookItemTemp != null) {
				BookCaseHelper.deleteBookFiles(bookItemTemp, activity
						.getDataAccess());
				// Kept in step so the next dialog for this file offers to add it.
				activity.localBookPaths.remove(selectedPath);
				activity.toaster.show(activity, "已从本地书架移除",
						Toast.LENGTH_SHORT);
			}
			checkBox.setChecked(false);
		} else {
			// 点击未在书架上的,添加到书架
			BookCaseHelper.addLocalBook(selectedPath, categoryId,
					activity.getDataAccess());
			activity.localBookPaths.add(selectedPath);
			activity.toaster.show(activity, "已添加至本地书架",
					Toast.LENGTH_SHORT);
			checkBox.setChecked(true);
		}
		return true;
	}

}
