/*
 * Screen that lists the saved accounts. onCreate wires the back, edit and login buttons to one
 * shared click listener, and every resume calls refreshUserList. That method stores the current
 * login when a token setting exists, reloads users from the data access layer and attaches a fresh
 * adapter that reads users and editMode straight from this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class UserActivity extends BaseActivity {
	/**
	 * Raw list of BookPackInfo rows; UserAdapter indexes it directly, so it must be set before an
	 * adapter is attached.
	 */
	ArrayList users;
	ListView userListView;
	UserAdapter adapter;
	Button backButton, editButton, userButton;
	/**
	 * Toggled by the edit button; the adapter reads it on every row bind.
	 */
	boolean editMode;
	View.OnClickListener clickListener = new UserClickListener(this);

	/**
	 * Requests login first, then closes this screen.
	 */
	public final void closeAndFinish() {
		requireLogin();
		finish();
	}

	public final void refreshUserList() {
		String token = "";
		// If the lookup throws, token stays empty and the save below is skipped.
		try {
			token = ContentHelper.lookup(getDataAccess(), "SettingCmfuToken", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The current login is stored only when a non-empty token and login info are both present.
		if (token != null && token.length() > 0 && app.loginInfo != null)
			getDataAccess().saveUserLogin(app.getQdUserId(), app.loginInfo.token, token);
		// users is replaced before the new adapter is built because getCount reads this field.
		users = getDataAccess().getUserTokens();
		adapter = new UserAdapter(this);
		userListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (editMode) {
			editButton.setText("完成");
		} else {
			editButton.setText("编辑");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.user_activity);
		backButton = (Button) findViewById(R.id.btnBack);
		editButton = (Button) findViewById(R.id.btnEdit);
		userListView = (ListView) findViewById(R.id.user_listview);
		userButton = (Button) findViewById(R.id.user_btn);
		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		userButton.setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list each time the screen returns to the foreground.
		refreshUserList();
	}
}
