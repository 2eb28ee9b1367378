package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.ui.view.BooksView;
import com.jaltelio.QDReader_C2851753.R;

/**
 * Bottom-aligned four-column grid menu. The context must be a MainActivity, because the
 * constructor casts it.
 */
public final class MainMenuView extends LinearLayout implements AdapterView.OnItemClickListener
{
	public GridView gridView;
	MainActivity activity;
	BooksView booksView;

	public MainMenuView(Context context, BooksView bookshelfView) {
		super(context);
		activity = (MainActivity)context;

		setGravity(Gravity.BOTTOM);

		gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setBackgroundResource(R.drawable.box2);
		gridView.getBackground().setAlpha(240);
		
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setVerticalScrollBarEnabled(false);

		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 50);
		addView(gridView, params);

		gridView.setOnItemClickListener(this);

		booksView = bookshelfView;
	}
	/**
	 * The grid has no adapter until this is called, and each call replaces it with a new
	 * MoreMenuAdapter.
	 */
	public final void bindAdapter() {
		MoreMenuAdapter adapter = new MoreMenuAdapter(this, activity);
		gridView.setAdapter(adapter);
	}
	/**
	 * The Menu key is consumed on both down and up but closes the menu only on non-up actions, so
	 * one press closes it once. Other keys return false without reaching the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() != KeyEvent.ACTION_UP)
				activity.menuHelper.hide();
			handled = true;
		}

		return handled;
	}

	/**
	 * The menu is closed before the chosen action runs. Positions follow the adapter order, and
	 * any position beyond 7 only closes it.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		activity.menuHelper.hide();
		
		switch (position) {
		case 0:
			activity.openFeedback();
			break;
		case 1:
			// With no bookshelf view this item does nothing. While editing it finishes editing;
			// otherwise it leaves search mode.
			if (activity.bookShelfView != null) {
				if (!activity.bookShelfView.isSearchVisible()) {
					activity.bookShelfView.setSearchMode(false);
					break;
				}
				activity.bookShelfView.exitSearch();
			}
			break;
		case 2:
			activity.checkVersion(true);
			break;
		case 3:
			activity.openAbout();
			break;
		case 4:
			activity.openSettings();
			break;
		case 5:
			activity.shareApp();
			break;
		case 6:
			Intent intent=new Intent();  
			intent.setClass(activity, MoreActivity.class);
			activity.startActivity(intent);
			break;
		case 7:
			activity.openSortManager();
			break;
		}
	}
}
