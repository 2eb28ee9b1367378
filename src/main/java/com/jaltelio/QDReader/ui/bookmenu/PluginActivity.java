/*
 * Lists the plugins known to the app and lets the user sync them. onCreate parses the list with
 * UpdateChecker.parsePluginList and always attaches a PluginListAdapter. It then shows either the
 * list or the empty text, depending on the list's size. Back and sync share one
 * PluginClickListener, and item taps go to PluginItemClickListener. loadThread holds any
 * background load, and onDestroy waits for it.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;

public class PluginActivity extends BaseActivity {

	ListView pluginList;

	ArrayList plugins;
	TextView emptyView;

	PluginListAdapter adapter;

	ImageView syncButton;

	Button backButton;

	Thread loadThread;

	com.jaltelio.QDReader.stat.AppUpdater pluginHelper;
	
	/**
	 * This is built during construction, before onCreate runs.
	 */
	Handler handler = new PluginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.plugin);
		pluginList = (ListView) findViewById(R.id.plugin_list);
		syncButton = (ImageView) findViewById(R.id.btnSync);
		emptyView  = (TextView) findViewById(R.id.txtEmpty);
		backButton = (Button) findViewById(R.id.btnBack);
		pluginHelper = new com.jaltelio.QDReader.stat.AppUpdater(this);

		PluginClickListener onClickListener = new PluginClickListener(this);

		backButton.setOnClickListener(onClickListener);
		syncButton.setOnClickListener(onClickListener);
		plugins = UpdateChecker.parsePluginList(app);
		adapter = new PluginListAdapter(this);
		pluginList.setAdapter(adapter);
		
		
		pluginList.setOnItemClickListener(new PluginItemClickListener(this));
		
		
		
		if (plugins.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			pluginList.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			pluginList.setVisibility(View.VISIBLE);
		}
	}
	
	 @Override
	 protected void onDestroy() {
			// A load thread that is still running is joined, so onDestroy blocks until that thread
			// finishes before the activity's own teardown; an interruption is only printed.
			if (loadThread!=null&&loadThread.isAlive()){
				try{
					loadThread.join();
					
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		  super.onDestroy();
	 }
}
