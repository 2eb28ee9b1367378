/*
 * Activity for bulk actions on the bookshelf: the user ticks books in a list and then returns them
 * for updating, deletes them, or moves them to a category. displayScreen from the intent picks the
 * mode and which books are loaded. selectedPositions holds Integer indexes into bookList and is
 * the shared state read by every action method. Button and list clicks go to separate listener
 * objects that call back into the public methods here.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class BatchBookActivity extends BaseActivity {
	
	Button backButton;
	Button updateButton;
	Button deleteButton;
	Button moveButton;
	Button selectAllButton;
	AlertDialog.Builder categoryDialog;
	
	/**
	 * 0 means update mode (update and delete buttons); any other value means delete and move.
	 */
	int displayScreen;	
	BatchBookAdapter bookAdapter;	
	ListView bookListView;
	boolean allSelected = false;
	/**
	 * Integer positions into bookList; every action reads books through these indexes.
	 */
	public ArrayList selectedPositions;
	
	public ArrayList bookList;
	/**
	 * Background thread that onDestroy waits for.
	 */
	Thread worker;
	
	Handler uiHandler = new BatchBookHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				
		this.setContentView(R.layout.batchbook);
		
		backButton = (Button)this.findViewById(R.id.btnBack);		
		selectAllButton = (Button)this.findViewById(R.id.btnSelectAll);
		bookListView = (ListView)this.findViewById(R.id.lstBooklist);
		updateButton = (Button)this.findViewById(R.id.btnUpdate);
		deleteButton = (Button)this.findViewById(R.id.btnDelete);
		moveButton = (Button)this.findViewById(R.id.btnMove);	
		
		displayScreen = this.getIntent().getIntExtra("DisplayScreen", 0);
		
		backButton.setOnClickListener(new BatchBookCancelListener(this));		
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		// The saved sort order is used, with "LastReadTime desc" by default, so the list matches
		// the shelf's order.
		String s = ContentHelper.lookup(getDataAccess(), "SettingSortField", "LastReadTime desc");
		if (displayScreen == 0) {   
			deleteButton.setVisibility(Button.VISIBLE);
			moveButton.setVisibility(Button.GONE);
			updateButton.setVisibility(Button.VISIBLE);
			bookList = this.getDataAccess().getBooksSorted(true, s, app.getQdUserId());
		} else {			
			deleteButton.setVisibility(Button.VISIBLE);
			moveButton.setVisibility(Button.VISIBLE);
			updateButton.setVisibility(Button.GONE);		
			bookList = this.getDataAccess().getBooksSorted(false, s, app.getQdUserId());
		}
		selectedPositions = new ArrayList();
		
		bookAdapter = new BatchBookAdapter(this, this);
		bookListView.setAdapter(bookAdapter);
		bookListView.setOnItemClickListener(new BatchBookItemClickListener(this));		
		updateButton.setOnClickListener(new BatchBookClickListener(this));
		deleteButton.setOnClickListener(new BatchBookButtonListener(this));
		moveButton.setOnClickListener(new BatchBookMoveClickListener(this));
	}

	/**
	 * Builds parallel id and name arrays in the same order as selectedPositions and returns them
	 * with RESULT_OK; with nothing selected it only shows a toast and the activity stays open.
	 */
	public final void returnSelectedBooks() {
		if (selectedPositions.size() > 0) {
			int bookIds[] = new int[selectedPositions.size()];
			String bookNames[] = new String[selectedPositions.size()];
			for (int i = 0; i < selectedPositions.size(); i++) {
				BookRecord book = (BookRecord)bookList.get((Integer)selectedPositions.get(i));
				bookIds[i] = book.qdBookId;
				bookNames[i] = book.bookName;
			}
		
			Intent i = new Intent();
			i.putExtra("QDBookIdArray", bookIds);
			i.putExtra("QDBookNameArray", bookNames);
			
			BatchBookActivity.this.setResult(Activity.RESULT_OK, i);
			BatchBookActivity.this.finish();
		} else {
			this.toaster.show(this, this.getResources().getString(R.string.qingxuanzeninyaogengxindeshuji), Toast.LENGTH_SHORT);
		}
	}

	public final void showMoveCategoryDialog() {
		if (selectedPositions.size() > 0) {
			// Category names are copied into an array in the same order as the categories list, so
			// a chosen index maps straight back to its VolumeRecord.
			ArrayList categories = this.getDataAccess().getCategories();
			String[] categoryList = new String[categories.size()];
			for (int i = 0; i < categories.size(); i++) {
				VolumeRecord v = (VolumeRecord)categories.get(i);
				categoryList[i] = v.name;
			}
			
			BatchBookSelectListener singleChoiceDialog = new BatchBookSelectListener(this, categories); 
			// The builder is made on the first call only; later calls show it again with the
			// categories and listener from that first call.
			if (categoryDialog == null) {
				// Skipping the dialog while finishing avoids showing a window on an activity that
				// is going away.
				if (isFinishing()) {
					return;
				}
				
				categoryDialog =
					new AlertDialog.Builder(BatchBookActivity.this)
					.setTitle("请选择分类")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(categoryList, 0, singleChoiceDialog)
					.setNegativeButton("取消", null);
			}
			
			categoryDialog.show();
		} else {
			this.toaster.show(this, this.getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji), Toast.LENGTH_SHORT);
		}
	}
	
	public final void confirmDeleteBooks() {
		if (selectedPositions.size() > 0) {
			if (isFinishing()) {
				return;
			}

			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setPadding(10, 10, 10, 10);
						
			TextView text = new TextView(this);
			text.setText("是否删除选中的" + selectedPositions.size() + "本书");
			text.setTextSize(18);
			container.addView(text);
			
			// The checkbox is handed to the confirm listener, so its state is read when the user
			// confirms rather than now.
			final CheckBox chkDeleteOnline = new CheckBox(this);
			chkDeleteOnline.setText("同时从网站书架中删除");
			container.addView(chkDeleteOnline);
			
			AlertDialog.Builder delBuilder = new AlertDialog.Builder(this);
			delBuilder.setTitle("删除书籍");
			delBuilder.setIcon(android.R.drawable.ic_dialog_info);
			DeleteBookConfirmListener onDelBooks = new DeleteBookConfirmListener(BatchBookActivity.this, chkDeleteOnline);
			delBuilder.setView(container);
			delBuilder.setPositiveButton("确认", onDelBooks);
			delBuilder.setNegativeButton("取消", null);
			delBuilder.show();
		} else {
			this.toaster.show(this, this.getResources().getString(R.string.qingxuanzeyaoshanchudeshuji), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Titles of the selected books, one per line, for the delete progress dialog.
	 */
	public final String getDeleteBookTitles() {
		// For two selected books "A" and "B" the result is "A\nB", with no trailing newline.
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < selectedPositions.size(); i++) {
			BookRecord book = (BookRecord)bookList.get((Integer)selectedPositions.get(i));
			if (i > 0)
				titles.append("\n");
			titles.append(book.bookName);
		}
		return titles.toString();
	}

	@Override
	protected void onDestroy() {
		// Blocks until the worker ends so it does not outlive the activity; this can stall the UI
		// thread while the work finishes.
		if (worker != null && worker.isAlive()) {
			try {
				worker.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onDestroy();
	}	
}
