/*
 * Shows a subject page: a book list with a SubjectHeaderView header, a title, a back button and an
 * optional extra button. The list loads from the "Url" and "PageParams" extras, and its items are
 * handled by SubjectResultListener. The static showExtraButton reveals and binds the extra button
 * from JSON. It uses extraButtonHandler, which is only set at the end of onCreate.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.support.ActionDispatcher;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.SubjectHeaderView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

public class SubjectActivity extends BaseActivity {
	String url;
	String pageParams;
	ActionDispatcher extraButtonHandler;
	Button backButton;
	Button extraButton;
	BookStore_BookList bookListView;
	SubjectHeaderView headerView;
	public TextView titleView;
	
	/**
	 * Does nothing when the JSON is null or has no "ExtraButton" key. If that key's value is not
	 * an object, getJSONObject throws before setVisibility, so the button stays hidden and the
	 * stack trace is printed.
	 */
	static void showExtraButton(SubjectActivity activity, JSONObject jsonObject) {
		if (jsonObject == null || !jsonObject.has("ExtraButton")) {
			return;
		}
		
		try {
			jsonObject = jsonObject.getJSONObject("ExtraButton");
			activity.extraButton.setVisibility(View.VISIBLE);
			activity.extraButtonHandler.bindButton(activity.extraButton, jsonObject, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.subject);
		
		backButton = (Button)findViewById(R.id.btnBack);
		extraButton = (Button)findViewById(R.id.subject_extra_button);
		bookListView = (BookStore_BookList)findViewById(R.id.subject_booklist);
		titleView = (TextView)findViewById(R.id.subject_title);
		// Hidden until showExtraButton finds an "ExtraButton" entry.
		extraButton.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// url and pageParams stay null when their extras are missing, and are passed as they are
		// to setFooter.
		if (intent.hasExtra("Url")) {
			url = intent.getStringExtra("Url");
		}
		
		if (intent.hasExtra("PageParams")) {
			pageParams = intent.getStringExtra("PageParams");
		}
		
		headerView = new SubjectHeaderView(this);
		// The callback is set before loadData so that loaded items reach SubjectResultListener.
		bookListView.itemCallback = new SubjectResultListener(this);
		bookListView.addHeaderView(headerView);
		bookListView.stopLoadMore();
		bookListView.setFooter(url, pageParams);
		bookListView.loadData();
		
		// Missing "LastPage" or "Subject" extras are tracked as empty strings.
		String s = intent.getStringExtra("LastPage");
		String s1 = s == null ? "" : s;
		s = intent.getStringExtra("Subject");
		trackEvent(s1, "", "", "Subject", s == null ? "" : s, app.userId);
		
		extraButtonHandler = new ActionDispatcher(this);
		
		// Back is handled by SubjectCloseListener.
		backButton.setOnClickListener(new SubjectCloseListener(this));
	}
}
