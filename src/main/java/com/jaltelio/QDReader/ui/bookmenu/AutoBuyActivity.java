/*
 * Lists the user's auto-buy books and lets the user select some and cancel them. Loading runs on a
 * background thread, AutoBuyDataTask, while a loading panel hides both the list and the empty
 * text. showBooks then shows either the list, through a fresh AutoBuyAdapter, or the empty text
 * when bookArray is null or has no entries. selectedBooks holds the current selection, and it is
 * reset on every load. confirmCancelSelected asks for confirmation before a CancelConfirmListener
 * acts on that selection. The static helpers give the package's task, listener and handler classes
 * access to this activity's private members and steps.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class AutoBuyActivity extends BaseActivity
{
	AutoBuyAdapter adapter;
	Button backButton;
	Button cancelButton;
	TextView emptyText;
	TextView helpText;
	JSONArray bookArray;
	boolean allSelected = false;
	LinearLayout loadingLayout;
	Thread loadThread;
	boolean loaded = false;
	ListView listView;
	private ImageLoader manager;
	/**
	 * Raw list replaced with a new empty one on every loadBooks, so any selection made before a
	 * reload is dropped.
	 */
	public ArrayList selectedBooks;
	Button selectAllButton;
	Handler handler = new AutoBuyHandler(this);
	Thread workerThread;

	/**
	 * Puts the screen into the same loading state as loadBooks, but starts AutoBuyCheckTask on
	 * workerThread and leaves selectedBooks as it is.
	 */
	static void startWorker(AutoBuyActivity activity)
	{
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
		activity.emptyText.setVisibility(View.GONE);
		activity.workerThread = new Thread(new AutoBuyCheckTask(activity));
		activity.workerThread.start();
	}

	/**
	 * manager is private, so this static accessor is how other classes reach the shared
	 * ImageLoader.
	 */
	static ImageLoader getManager(AutoBuyActivity activity)
	{
		return activity.manager;
	}

	private void loadBooks()
	{
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.emptyText.setVisibility(View.GONE);
		// Reset before the thread starts, so the list is empty while the task is still running and
		// confirmCancelSelected sees zero items until books are chosen.
		this.selectedBooks = new ArrayList();
		this.loadThread = new Thread(new AutoBuyDataTask(this));
		this.loadThread.start();
	}

	static void showBooks(AutoBuyActivity activity)
	{
		// A fresh adapter is created on each call instead of refreshing the old one; a zero-length
		// array is treated the same as null.
		if (activity.bookArray != null && activity.bookArray.length() > 0) {
			activity.adapter = new AutoBuyAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			activity.emptyText.setVisibility(View.GONE);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.VISIBLE);
		}
	}

	static void reload(AutoBuyActivity activity)
	{
		activity.loadBooks();
	}

	public final void confirmCancelSelected()
	{
		// With nothing selected the user only gets a toast and no dialog appears.
		if (this.selectedBooks.size() <= 0){
			this.toaster.show(this, getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji), Toast.LENGTH_SHORT);
		}else if (!isFinishing()) {
			// With three books selected, for example, the message reads "是否取消选中的3本书".
			String str = "是否取消选中的" + this.selectedBooks.size() + "本书";
			CancelConfirmListener confirmListener = new CancelConfirmListener(this);
			// Showing a dialog on a finishing activity can fail with a bad window token, hence the
			// second check right before show; the negative button has no listener and only closes
			// the dialog.
			if (!isFinishing())
				new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(str).setPositiveButton(getResources().getString(R.string.queding),confirmListener)
					.setNegativeButton(getResources().getString(R.string.quxiao), null)
					.show();
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.autobuy);
		this.manager = new ImageLoader(this);
		this.listView = ((ListView)findViewById(R.id.autobuy_list));
		this.emptyText = ((TextView)findViewById(R.id.txtEmpty));
		this.selectAllButton = ((Button)findViewById(R.id.autobuy_selectall));
		this.cancelButton = ((Button)findViewById(R.id.autobuy_cancel));
		this.backButton = ((Button)findViewById(R.id.btnBack));
		this.loadingLayout = ((LinearLayout)findViewById(R.id.autobuy_loading));
		this.helpText = ((TextView)findViewById(R.id.btnHelp));
		this.listView.setOnItemClickListener(new AutoBuyItemClickListener(this));
		// One listener is shared by four views, so it must tell them apart by the clicked view.
		AutoBuySelectClickListener clickListener = new AutoBuySelectClickListener(this);
		this.cancelButton.setOnClickListener(clickListener);
		this.selectAllButton.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(clickListener);
		this.helpText.setOnClickListener(clickListener);
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.emptyText.setVisibility(View.GONE);
		loadBooks();
	}
}
