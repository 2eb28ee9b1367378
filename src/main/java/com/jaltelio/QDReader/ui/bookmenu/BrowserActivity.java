/*
 * Full-window activity that opens the "Url" intent extra in a BrowserView and passes configuration
 * changes and key presses to that view first.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.ui.v3.view.BrowserView;

public class BrowserActivity extends BaseActivity {
	
	BrowserView browserView;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		browserView.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The window pans to keep a focused text field visible instead of resizing the page.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		String url = this.getIntent().getStringExtra("Url");
			
		browserView = new BrowserView(this, url);
		this.setContentView(browserView);
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// A key the view consumes, such as back during page navigation, stops here; otherwise
		// default activity handling runs.
		if (browserView.onKeyDown(keycode, event))
			return true;
		
		return super.onKeyDown(keycode, event);
	}
}
