/*
 * Lets the user manage book categories in a draggable list. onCreate loads the categories into the
 * static sortCache, which is exposed to the package through getSortCache and setSortCache. The
 * activity's adapter is exposed through getAdapter. The add button goes to
 * AddCategoryClickListener. showAlert raises a confirmation dialog whose buttons go to
 * DeleteConfirmListener and CancelDialogListener.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.widget.DragListView;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class SortManagerActivity extends BaseActivity {

	DragListView dragListView = null;
	Context context;

	LayoutInflater inflater;

	Button addButton;

	Button backButton;

	EditText addEdit;

	private CategoryAdapter adapter = null;

	String message = null;

	int position = 0;

	/**
	 * Because the field is static, the list is shared by every instance of this activity and
	 * replaced each time onCreate runs.
	 */
	private static ArrayList<VolumeRecord> sortCache = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.sort_manager_activity);

		// The categories are loaded before the adapter is created below.
		sortCache = this.getDataAccess().getCategories();
		context = this;
		dragListView = (DragListView) findViewById(R.id.drag_list);
		addEdit = (EditText) findViewById(R.id.add_sort_edit);
		addButton = (Button) findViewById(R.id.btn_add_sort);
		backButton = (Button) findViewById(R.id.btnBack);

		adapter = new CategoryAdapter(this);
		dragListView.setAdapter(adapter);

		addButton.setOnClickListener(new AddCategoryClickListener(this));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	static ArrayList<VolumeRecord> getSortCache() {
		return sortCache;
	}

	static void setSortCache(ArrayList<VolumeRecord> list) {
		sortCache = list;
	}

	static CategoryAdapter getAdapter(SortManagerActivity activity) {
		return activity.adapter;
	}

	/**
	 * This is created during construction, before onCreate has looked up any view.
	 */
	View.OnClickListener clickListener = new SortClickListener(this);

	public final void showAlert(String message) {
		// The dialog is built on context, which onCreate assigns, so showAlert must not be called
		// before onCreate.
		AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
		adBuilder.setMessage(message);
		adBuilder.setTitle("提示");
		adBuilder.setIcon(android.R.drawable.ic_dialog_info).setMessage(message);
		adBuilder.setPositiveButton("确认", new DeleteConfirmListener(this));
		adBuilder.setNegativeButton("取消", new CancelDialogListener(this));
		adBuilder.show();
	}

}
