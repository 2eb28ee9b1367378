/*
 * Lists the current user's books returned by getUpdateNotifyBooks and lets the user confirm
 * cancelling the selected ones. refreshList reloads the list from the data layer and switches
 * between the list and an empty-state label. onCreate binds one UpdateNotifyClickListener to all
 * four buttons and a separate item listener to the list. confirmDelete asks for confirmation and
 * leaves the cancellation itself to UpdateNotifyCancelListener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class UpdateNotifyActivity extends BaseActivity {
	
	ArrayList<BookRecord> bookList;
	boolean allSelected = false;
	Button selectAllButton;
	Button cancelButton;
	Button backButton;
	TextView helpButton;
	ListView listView;
	TextView emptyView;
	UpdateNotifyAdapter adapter;
	/**
	 * confirmDelete uses only the size of this list, both to decide whether to prompt and as the
	 * count shown in the prompt.
	 */
	public ArrayList<Integer> selectedItems;
	
	private void refreshList(){
		// A null or empty result shows the empty label instead of the list; otherwise a fresh
		// adapter is bound, so the list reflects the reloaded bookList.
		this.bookList = getDataAccess().getUpdateNotifyBooks(app.getQdUserId());
		if (this.bookList != null && this.bookList.size() > 0) {
			this.adapter = new UpdateNotifyAdapter(this);
			this.listView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
		return;
	}
	
	/**
	 * Static entry point that lets other classes in the package reload the list, since refreshList
	 * is private.
	 */
	static void refresh(final UpdateNotifyActivity activity) {
		activity.refreshList();
		return;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.updatenotify);
		this.listView = (ListView) findViewById(R.id.updatenotify_list);
		this.emptyView = (TextView) findViewById(R.id.txtEmpty);
		this.selectAllButton = (Button) findViewById(R.id.updatenotify_selectall);
		this.cancelButton = (Button) findViewById(R.id.updatenotify_cancel);
		this.backButton = (Button) findViewById(R.id.btnBack);
		this.helpButton = (TextView) findViewById(R.id.btnHelp);
		// The selection list is created before the listeners are bound, so a click never finds it
		// null.
		this.selectedItems = new ArrayList<Integer>();
		
		this.listView.setOnItemClickListener(new UpdateNotifyItemClickListener(this));
		UpdateNotifyClickListener clickListener=new UpdateNotifyClickListener(this);
		this.cancelButton.setOnClickListener(clickListener);
		this.selectAllButton.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(clickListener);
		this.helpButton.setOnClickListener(clickListener);
		refreshList();
		return;
	}
	
	public final void confirmDelete() {
		// With nothing selected, only a toast appears and no dialog is built.
		if (this.selectedItems.size() <= 0) {
			toaster.show(this, getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji), Toast.LENGTH_SHORT);
		} else if (!isFinishing()) {
			// The prompt embeds the count, so 3 selected books put 3 into the question.
			CharSequence message = "是否取消选中的" + this.selectedItems.size() + "本书";
			DialogInterface.OnClickListener cancelListener = new UpdateNotifyCancelListener(this);
			// Showing a dialog on a finishing activity can fail with a window error, so this is
			// checked again right before building it; the negative button has no listener and only
			// dismisses the dialog.
			if (!isFinishing())
				new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.queding), cancelListener)
						.setNegativeButton(getResources().getString(R.string.quxiao), null).show();
		}
		
		return;
	}
	
}
