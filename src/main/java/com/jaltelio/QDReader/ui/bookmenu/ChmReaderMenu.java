package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader_C2851753.R;

/**
 * Bottom grid menu for an HtmlReadActivity context. Unlike MainMenuView, its adapter is set at
 * construction.
 */
public final class ChmReaderMenu extends LinearLayout implements AdapterView.OnItemClickListener {

	public GridView gridView;

	public MenuAdapter adapter;

	HtmlReadActivity activity;
	
	public ChmReaderMenu(Context context)
	{
		super(context);
		activity = (HtmlReadActivity) context;
		// Lets the view take focus in touch mode so it can receive the Menu key.
		setFocusableInTouchMode(true);
		setGravity(Gravity.BOTTOM);
		
		gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setBackgroundResource(R.drawable.box2);
		gridView.getBackground().setAlpha(240);
		
		adapter=new MenuAdapter(this, activity);
		gridView.setAdapter(adapter);
		
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setVerticalScrollBarEnabled(false);

		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		addView(gridView, params);

		gridView.setOnItemClickListener(this);
	}


	/**
	 * The Menu key toggles the toolbar on non-up actions and is consumed both ways; other keys
	 * return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			if (event.getAction() != KeyEvent.ACTION_UP)
			activity.toolbar.toggle();
			handled = true;
		}
		return handled;
	}

	/**
	 * The toolbar toggles before the action runs. Positions follow MenuAdapter order, and other
	 * positions only toggle.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		activity.toolbar.toggle();

		switch (position)
		{
		case 0:
			activity.goBackPage();
			break;
		case 1:
			activity.parseDirectory();
			break; 
		case 2:
			activity.requestAddBookmark();
			break;
		case 3:
			activity.goNextPage();
			break;
		case 4:
			activity.reloadPage();
			break; 
		case 5:
			activity.toggleOrientation();
			break;
		case 6:
			activity.openMoreSettings();
			break;
		case 7:
			activity.exitToMain();
			break; 
		}
	}

}
