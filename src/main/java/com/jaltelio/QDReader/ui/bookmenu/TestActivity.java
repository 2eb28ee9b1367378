/*
 * Hosts a MainView that fills the whole window, with no title bar and a window that pans rather
 * than resizes for the soft keyboard. The view's plugins are refreshed each time the activity
 * resumes.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.ui.v3.view.MainView;

public class TestActivity extends BaseActivity {
	MainView mainView;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mainView = new MainView(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(mainView, layoutParams);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// This runs on first show and after every return, so plugin changes made elsewhere appear
		// without recreating the view.
		mainView.refreshPlugins();
	}
}
