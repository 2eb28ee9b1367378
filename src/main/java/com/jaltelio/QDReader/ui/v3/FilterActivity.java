/*
 * Shows a book-store category filter view inside this screen's container, with a back button. The
 * view is created only while the field is still null, added so that it fills the container, and
 * asked to load its results unless its loading flag is already set. The screen visit is then
 * reported through trackEvent.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStoreCategoryView;
import com.jaltelio.QDReader_C2851753.R;

public class FilterActivity extends BaseActivity{
	
	public BookStoreCategoryView filterView;
	LinearLayout filterContainer;
	Button backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		// Window features must be requested before setContentView, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    this.setContentView(R.layout.filter_layout);
	    
	    filterContainer = (LinearLayout)findViewById(R.id.filter_container);
	    backButton = (Button)findViewById(R.id.btnBack);
	    backButton.setOnClickListener(new FilterActivityBackClickListener(this));

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		if(filterView == null) {
			filterView = new BookStoreCategoryView(this);
		}
		
		this.filterContainer.addView(filterView, lparams);
		// No new load starts while the view's loading flag is set.
		if(!filterView.loading) {
			filterView.loadFilterResult();
		}
		
		trackEvent("", "", "", "FilterActivity", "", app.userId);
	}
}
