/*
 * Shows a book's chapter directory or its bookmarks in one ListView and swaps the adapter and item
 * listeners between the two views. For books with a positive QDBookId, chapters come from
 * ChapterDatabase, and the order can be reversed through the shared "IsDirectoryDesc" setting;
 * chapterIndex is mirrored whenever the list is reversed so it still marks the same chapter. For
 * text books, titles come from the data access layer, after a background splitting task when the
 * book has no chapters yet. Threads and listener objects reach back into the activity through the
 * static access methods and the handler.
 */
package com.jaltelio.QDReader.ui.bookmenu;


import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.CoverInfo;
import com.jaltelio.QDReader.model.DownloadProgress;
import com.jaltelio.QDReader.model.ReaderSetting;
import com.jaltelio.QDReader.paging.search.ChapterListener;
import com.jaltelio.QDReader.util.ByteDecoder;
import com.jaltelio.QDReader.support.DialogHelper2;
import com.jaltelio.QDReader_C2851753.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import android.view.View;

public class DirectoryActivity extends BaseActivity {
   public int bookId;
   int qdBookId;
   public String bookName;
   public Button backButton;
   public Button dirButton;
   public ImageView syncButton;
   public Button bookmarkButton;
   public TextView directoryText;
   public TextView directoryCountText;
   public ListView directoryList;
   public TextView emptyText;
   public String filePath;
   public int chapterIndex;
   /**
    * Read by updateButtonState: 0 means the chapter directory is shown, and any other value means
    * bookmarks are shown.
    */
   int mode = 0;
   ProgressDialog chapterSplitDialog;
   /**
    * Loaded from the "IsDirectoryDesc" setting only when qdBookId is positive, so text books
    * always keep the stored order.
    */
   public boolean descending;
   String pageTitle = null;
   /**
    * Starts as the "directory" intent extra and is replaced, not appended to, by
    * loadDirectoryTitles.
    */
   List directoryTitles;
   /**
    * Filled by loadDirectoryTitles with the text-chapter records from getTxtChapters, and each
    * element is cast to DownloadProgress there.
    */
   ArrayList bookmarks;
   DirectoryAdapter adapter;
   BookRecord bookInfo;
   /**
    * Stays null until a book record loads; when descending is set, it holds the chapters in
    * reversed order.
    */
   ArrayList chapterItems;
   Handler handler = new DirectoryMessageHandler(this);
   Thread autoChapterThread;
   Thread syncThread;
   public boolean isTxt;
   ChapterListener chapterListener = new DirectoryCallback(this);

   /**
    * Opens a horizontal progress dialog and starts the download on a background thread;
    * each call replaces the syncThread reference.
    */
   static void downloadDirectory(DirectoryActivity activity) {
      activity.loadingDialog = new ProgressDialog(activity);
      activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      activity.loadingDialog.setTitle("下载书籍");
      activity.loadingDialog.setMessage("正在下载章节列表，请稍候...");
      activity.loadingDialog.show();
      DirectoryDownloadListener listener = new DirectoryDownloadListener(activity);
      activity.syncThread = new Thread(new DirectoryDownloadTask(activity, listener));
      activity.syncThread.start();
   }

   /**
    * Reloads the book's chapters. In descending mode the list is reversed and chapterIndex is
    * mirrored, e.g. 10 chapters with index 2 gives 7; on a reload it is first mirrored back over
    * the old count, so it keeps pointing at the same chapter.
    */
   private void refreshChapterList() {
      this.bookInfo = this.getDataAccess().getBook(this.bookId);
      if(this.bookInfo != null) {
         // -1 marks that there was no earlier list, so only the forward mirror below runs.
         int oldSize = this.chapterItems != null ? this.chapterItems.size() : -1;
         // The database returns the stored order, so the reversal below has to be applied again on
         // every reload.
         this.chapterItems = ChapterDatabase.getInstance(this.app, this.bookInfo.qdBookId, this.app.getQdUserId()).getChapters();
         if(this.descending) {
            Collections.reverse(this.chapterItems);
            if(oldSize >= 0) {
               this.chapterIndex = oldSize - this.chapterIndex - 1;
            }

            this.chapterIndex = this.chapterItems.size() - this.chapterIndex - 1;
         }

         // The adapter is created in showDirectory, so this must not run before showDirectory.
         this.adapter.notifyDataSetChanged();
      }

   }

   // Accessor used by the listener classes of this screen
   static void accessUpdateButtonState(DirectoryActivity activity) {
      activity.updateButtonState();
   }

   /**
    * Copies getBookmarks into a ReaderSetting array and points the list at bookmark click and
    * context-menu handlers; showDirectory swaps the directory handlers back in.
    */
   public final void showBookmarks() {
      ArrayList list = this.getDataAccess().getBookmarks(this.bookId);
      ReaderSetting[] bookmarkItems = new ReaderSetting[list.size()];

      for(int i = 0; i < list.size(); ++i) {
         bookmarkItems[i] = (ReaderSetting)list.get(i);
      }

      DownloadListAdapter bookmarkAdapter = new DownloadListAdapter(this, this, bookmarkItems);
      this.directoryList.setAdapter(bookmarkAdapter);
      this.directoryList.setOnItemClickListener(new BookmarkItemClickListener(this));
      this.directoryList.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));
      // The empty hint shows only when there are no bookmarks.
      if(bookmarkItems.length <= 0) {
         this.emptyText.setVisibility(View.VISIBLE);
         this.emptyText.setText("暂无书签");
      } else {
         this.emptyText.setVisibility(View.GONE);
      }

   }

   public final void showDirectory() {
      // A new adapter is built on every call, which is how a reversed chapterItems list is shown
      // after the order toggles.
      this.adapter = new DirectoryAdapter(this, this);
      this.directoryList.setAdapter(this.adapter);
      this.directoryList.setOnItemClickListener(new ChapterSelectListener(this));
      this.directoryList.setOnCreateContextMenuListener(new DirectoryContextMenuListener(this));
      // Scrolls to three rows above the current chapter, for example row 7 when chapterIndex is
      // 10.
      this.directoryList.setSelection(this.chapterIndex - 3);
      // The empty hint depends on directoryTitles, not on chapterItems.
      if(this.directoryTitles != null && this.directoryTitles.size() > 0) {
         this.emptyText.setVisibility(View.GONE);
      } else {
         this.emptyText.setVisibility(View.VISIBLE);
         this.emptyText.setText("暂无目录");
      }

   }

   private void updateButtonState() {
      // The sync button appears only in directory mode and only for books with a positive
      // qdBookId.
      if(this.mode == 0) {
         this.dirButton.setEnabled(false);
         this.bookmarkButton.setEnabled(true);
         if(this.qdBookId > 0) {
            this.syncButton.setVisibility(View.VISIBLE);
         } else {
            this.syncButton.setVisibility(View.GONE);
         }
      } else {
         this.dirButton.setEnabled(true);
         this.bookmarkButton.setEnabled(false);
         this.syncButton.setVisibility(View.GONE);
      }

   }

   /**
    * Rebuilds directoryTitles from the fileName of each text-chapter record, then updates the
    * empty hint and the adapter.
    */
   private void loadDirectoryTitles() {
      this.bookmarks = this.getDataAccess().getTxtChapters(this.bookId);
      this.directoryTitles = new ArrayList();

      for(int i = 0; i < this.bookmarks.size(); ++i) {
         this.directoryTitles.add(((DownloadProgress)this.bookmarks.get(i)).fileName);
      }

      if(this.directoryTitles != null && this.directoryTitles.size() > 0) {
         this.emptyText.setVisibility(View.GONE);
      } else {
         this.emptyText.setVisibility(View.VISIBLE);
         this.emptyText.setText("暂无目录");
      }

      this.adapter.notifyDataSetChanged();
   }

   static void accessRefreshChapterList(DirectoryActivity activity) {
      activity.refreshChapterList();
   }

   static void accessLoadDirectoryTitles(DirectoryActivity activity) {
      activity.loadDirectoryTitles();
   }

   private void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
      if(!this.isFinishing()) {
         (new AlertDialog.Builder(this)).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setMessage(message).setPositiveButton("确认", listener).setNegativeButton("取消", (DialogInterface.OnClickListener)null).show();
      }

   }

   /**
    * Returns null when ByteDecoder throws, after printing the stack trace, so callers must check
    * for null.
    */
   public static byte[] decodeBytes(byte[] data, String key) {
      byte[] result = null;

      try {
         result = ByteDecoder.decrypt(data, key);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      if(item.getGroupId() == 3) {
         this.showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new DirectoryMenuClickListener(this, item));
      }

      if(item.getGroupId() == 4) {
         this.showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new DirectoryMenuItemListener(this, item));
      }

      if(item.getGroupId() == 5) {
         if(this.chapterItems == null || this.chapterItems.size() == 0) {
            return super.onContextItemSelected(item);
         }

         // The item id is taken as a list position; in descending mode it is mirrored, so with 10
         // chapters id 2 becomes position 7.
         int position = item.getItemId();
         if(this.descending) {
            position = this.chapterItems.size() - position - 1;
         }

         if(position >= this.chapterItems.size() || position < 0) {
            return super.onContextItemSelected(item);
         }

         int chapterId = ((ChapterItem)this.chapterItems.get(position)).chapterId;
         // Writes zeros into the chapter's download record, and the reload that follows lets the
         // row show the change.
         ChapterDatabase.getInstance(this.app, this.qdBookId, this.app.getQdUserId()).updateChapterDownload(chapterId, 0, 0L);
         this.refreshChapterList();
      }

      // Every group, handled or not, ends here in the superclass call.
      return super.onContextItemSelected(item);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The no-title feature must be requested before setContentView.
      this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      Intent intent = this.getIntent();
      this.bookId = intent.getIntExtra("BookId", -1);
      this.bookName = intent.getStringExtra("bookName");
      // The "directory" array is read without a null check, so the starting intent must carry it.
      if(intent.getStringArrayExtra("directory").length > 0) {
         // Arrays.asList gives a fixed-size list, which is why loadDirectoryTitles builds a new
         // list instead of adding to this one.
         this.directoryTitles = Arrays.asList(intent.getStringArrayExtra("directory"));
      } else {
         this.directoryTitles = new ArrayList();
      }

      this.chapterIndex = intent.getIntExtra("chapterIndex", 0);
      this.qdBookId = intent.getIntExtra("QDBookId", 0);
      this.filePath = intent.getStringExtra("FilePath");
      boolean txt;
      if(intent.getIntExtra("IsTxt", 0) == 1) {
         txt = true;
      } else {
         txt = false;
      }

      this.isTxt = txt;
      this.pageTitle = this.getRandomQuote();
      if(this.qdBookId > 0) {
         CoverInfo setting = this.getDataAccess().getSetting("IsDirectoryDesc");
         if(setting != null) {
            this.descending = setting.localPath.equalsIgnoreCase("1");
         }
      }

      this.setContentView(R.layout.bookdirectory);
      this.dirButton = (Button)this.findViewById(R.id.btnDir);
      this.directoryText = (TextView)this.findViewById(R.id.txtDir);
      this.directoryCountText = (TextView)this.findViewById(R.id.txtDirCount);
      this.backButton = (Button)this.findViewById(R.id.btnBack);
      this.backButton.setOnClickListener(new DirectoryFinishClickListener(this));
      this.dirButton.setOnClickListener(new DirectoryResetClickListener(this));
      this.bookmarkButton = (Button)this.findViewById(R.id.btnBookMark);
      this.bookmarkButton.setOnClickListener(new DirectoryModeListener(this));
      // QD books show the directory label and hide the bookmark and directory buttons; other books
      // get the bookmark toggle.
      if(this.qdBookId > 0) {
         this.bookInfo = this.getDataAccess().getBook(this.bookId);
         if(this.bookInfo != null) {
            this.chapterItems = ChapterDatabase.getInstance(this.app, this.bookInfo.qdBookId, this.app.getQdUserId()).getChapters();
            if(this.descending) {
               Collections.reverse(this.chapterItems);
               // Same mirroring as in refreshChapterList, applied once on the first load.
               this.chapterIndex = this.chapterItems.size() - this.chapterIndex - 1;
            }
         }

         this.directoryText.setVisibility(View.VISIBLE);
         this.bookmarkButton.setVisibility(View.GONE);
         this.dirButton.setVisibility(View.GONE);
      } else {
         this.directoryText.setVisibility(View.GONE);
         this.bookmarkButton.setVisibility(View.VISIBLE);
         this.dirButton.setVisibility(View.VISIBLE);
      }

      this.emptyText = (TextView)this.findViewById(R.id.txtEmpty);
      this.directoryList = (ListView)this.findViewById(R.id.bookdirectorylist);
      this.syncButton = (ImageView)this.findViewById(R.id.btnSync);
      this.syncButton.setOnClickListener(new DirectoryDownloadClickListener(this));
      // Runs only after syncButton is looked up, because it sets that button's visibility.
      this.updateButtonState();
      // Creates the adapter before loadDirectoryTitles or the background split task call
      // notifyDataSetChanged.
      this.showDirectory();
      if(this.isTxt) {
         BookRecord book = this.getDataAccess().getBook(this.bookId);
         // A value of 0 starts the splitting task behind an indeterminate dialog that cannot be
         // cancelled; otherwise the existing chapter records are loaded directly.
         if(book.isGeneratedChapter == 0) {
            // Any earlier split dialog is dismissed before a new one replaces it.
            if(this.chapterSplitDialog != null) {
               DialogHelper2.dismissDialog(this.chapterSplitDialog);
               this.chapterSplitDialog = null;
            }

            this.chapterSplitDialog = ProgressDialog.show(this, (CharSequence)null, "正在智能断章,请稍候...", true, false);
            this.autoChapterThread = new Thread(new DirectoryRefreshTask(this, book));
            this.autoChapterThread.start();
         } else {
            this.loadDirectoryTitles();
         }
      }

      if(this.qdBookId > 0 && this.chapterItems != null) {
         // Shows a 1-based position, so index 7 of 10 chapters reads "(8/10)"; in descending mode
         // this is the mirrored index.
         this.directoryCountText.setText("(" + (this.chapterIndex + 1) + "/" + this.chapterItems.size() + ")");
      }

   }

   @Override
   public boolean onMenuItemSelected(int featureId, MenuItem item) {
      // Item 1 saves the opposite order before flipping the flag, then reverses the list and
      // mirrors chapterIndex. Item 2 returns RESULT_OK with IsDownloadAll set to "1".
      if(item.getGroupId() == 0) {
         switch(item.getItemId()) {
         case 1:
            String value;
            if(this.descending) {
               value = "0";
            } else {
               value = "1";
            }

            this.getDataAccess().saveSetting("IsDirectoryDesc", value);
            this.descending = !this.descending;
            // chapterItems must be non-null here; onPrepareOptionsMenu adds these items only when
            // qdBookId is positive.
            Collections.reverse(this.chapterItems);
            this.chapterIndex = this.chapterItems.size() - this.chapterIndex - 1;
            // showDirectory rebuilds the adapter and scrolls to the mirrored index.
            this.showDirectory();
            break;
         case 2:
            Intent intent = this.getIntent();
            // The calling screen receives RESULT_OK with this extra and the original intent
            // extras.
            intent.putExtra("IsDownloadAll", "1");
            this.setResult(RESULT_OK, intent);
            this.finish();
         }
      }

      return super.onMenuItemSelected(featureId, item);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // The items are added only while the menu is empty; later calls only rename item 0 to the
      // order that a tap would switch to.
      if(this.qdBookId > 0) {
         if(this.descending) {
            if(menu.size() > 0) {
               menu.getItem(0).setTitle("正序");
            } else {
               menu.add(0, 1, 0, "正序");
               menu.add(0, 2, 0, "更新本书");
            }
         } else if(menu.size() > 0) {
            menu.getItem(0).setTitle("倒序");
         } else {
            menu.add(0, 1, 0, "倒序");
            menu.add(0, 2, 0, "更新本书");
         }
      }

      return super.onCreateOptionsMenu(menu);
   }
}
