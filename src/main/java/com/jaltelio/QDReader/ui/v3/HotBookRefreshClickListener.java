/*
 * Footer tap handler that moves HotBookActivity to the next page, shows a loading label, then
 * starts loading.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

 final class HotBookRefreshClickListener implements View.OnClickListener
 {
   final HotBookActivity activity;
 
   HotBookRefreshClickListener(HotBookActivity activity)
   {
	   this.activity = activity;
   }
 
   public final void onClick(View view)
   {
   	// The page is raised before loadBooks so the request uses the new number.
   	activity.page = (1 + activity.page);
   	activity.footerNameText.setText("加载中...");
   	activity.loadBooks();
   }
 }
