/*
 * Lists the chapters of the book found by QDBookId and the current user, so the user can pick
 * where to download from. The list comes from ChapterDatabase and is reversed when the shared
 * "IsDirectoryDesc" setting is "1", which is the same setting the directory screen uses. Menu item
 * 1 saves the opposite order, flips the flag and reverses the list in place. Chapter selection is
 * passed to DownloadChapterSelectListener together with the starting intent and the id.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadChapterActivity extends BaseActivity {
   Button backButton;
   TextView titleText;
   ListView chapterList;
   BookRecord bookRecord;
   DownloadChapterAdapter adapter;
   /**
    * Holds the chapters in the order that is currently shown and is reversed in place when the
    * order toggles.
    */
   ArrayList<ChapterItem> chapterItems;
   public boolean descending;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      Intent intent = this.getIntent();
      int qdBookId = intent.getIntExtra("QDBookId", -1);
      // Without a valid QDBookId the screen returns RESULT_CANCELED and closes before any
      // layout is set.
      if(qdBookId <= 0) {
         this.setResult(RESULT_CANCELED, intent);
         this.finish();
      } else {
         this.bookRecord = this.getDataAccess().getBookByUser(qdBookId, this.app.getQdUserId());
         this.setContentView(R.layout.downloadchapter);
         this.titleText = (TextView)this.findViewById(R.id.txtbooknames);
         this.backButton = (Button)this.findViewById(R.id.btnBack);
         this.backButton.setOnClickListener(new DownloadChapterBackListener(this));
         // bookRecord is used without a null check, so a record must exist for this id and user.
         this.titleText.setText(this.bookRecord.bookName);
         this.chapterList = (ListView)this.findViewById(R.id.lstChapterlist);
         this.chapterItems = ChapterDatabase.getInstance(this.app, this.bookRecord.qdBookId, this.app.getQdUserId()).getChapters();
         CoverInfo setting = this.getDataAccess().getSetting("IsDirectoryDesc");
         if(setting != null) {
            // Only the value "1" means descending; any other stored value keeps the stored order.
            this.descending = setting.localPath.equalsIgnoreCase("1");
         }

         if(this.descending) {
            Collections.reverse(this.chapterItems);
         }

         this.adapter = new DownloadChapterAdapter(this, this);
         this.chapterList.setAdapter(this.adapter);
         this.chapterList.setOnItemClickListener(new DownloadChapterSelectListener(this, intent, qdBookId));
      }
   }

   @Override
   public boolean onMenuItemSelected(int featureId, MenuItem item) {
      switch(item.getItemId()) {
      case 1:
         String value;
         if(this.descending) {
            value = "0";
         } else {
            value = "1";
         }

         // The opposite of the current order is saved before the flag flips, so the setting
         // matches the new order.
         this.getDataAccess().saveSetting("IsDirectoryDesc", value);
         this.descending = !this.descending;
         Collections.reverse(this.chapterItems);
         this.adapter.notifyDataSetChanged();
      // Case 1 has no break, so it falls through and every item ends in the superclass call.
      default:
         return super.onMenuItemSelected(featureId, item);
      }
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Item 1 is added only while the menu is empty; after that, its title is switched to the
      // order that a tap would apply.
      if(this.descending) {
         if(menu.size() > 0) {
            menu.getItem(0).setTitle("正序");
         } else {
            menu.add(0, 1, 0, "正序");
         }
      } else if(menu.size() > 0) {
         menu.getItem(0).setTitle("倒序");
      } else {
         menu.add(0, 1, 0, "倒序");
      }

      return super.onCreateOptionsMenu(menu);
   }
}
