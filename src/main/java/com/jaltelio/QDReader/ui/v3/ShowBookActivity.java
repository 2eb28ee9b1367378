/*
 * Shows one book on four swipeable pages held in a DragableSpace, with a row of four text tabs
 * above them. The book id, the first page and a type flag come from intent extras. A
 * BookDownloadHelper is bound in onCreate and released in onDestroy. buy and startRead either
 * start BuyActivity or TextReadActivity, or pass the book to the helper's openBook. updateTabState
 * keeps the tab row in step: the selected tab is disabled and white, and the others are enabled
 * and black. When BuyActivity returns RESULT_OK for request 1111, the detail view's
 * addToBookcase(true) is called.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BuyActivity;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.bookmenu.BookDownloadHelper;
import com.jaltelio.QDReader.ui.view.BookDetailView;
import com.jaltelio.QDReader.ui.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.DaShangView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.ForumCommentView;
import com.jaltelio.QDReader_C2851753.R;

public class ShowBookActivity extends BaseActivity {
	TextView descriptionView;
	TextView backView;
	TextView directoryView;
	TextView forumView;
	TextView dsView;
	DragableSpace dragableSpace;
	BookDetailView bookDetailView;
	BookDirectoryView bookDirectoryView;
	ForumCommentView forumCommentView;
	DaShangView daShangView;
	/**
	 * The value 999 makes buy and startRead return at once without doing anything.
	 */
	public int type;
	/**
	 * Index of the page shown first, read from the "ViewIndex" extra, which defaults to 0.
	 */
	int viewIndex;
	int bookId;
	public BookDownloadHelper downloadHelper;
	View.OnClickListener clickListener = new ShowBookTabClickListener(this);

	// Accessor for the tab listener of this screen.
	static void setCurrentTab(ShowBookActivity activity, int position) {
		activity.updateTabState(position);
	}
	/**
	 * A position outside 0 to 3 changes nothing. For position 2 the forum tab is disabled and
	 * white, and the other three are enabled and black. Because the selected tab is disabled, it
	 * gets no clicks while it is selected.
	 */
	private void updateTabState(int position) {

		if (position==0) {
			descriptionView.setEnabled(false);
			directoryView.setEnabled(true);
			forumView.setEnabled(true);
			dsView.setEnabled(true);
			descriptionView.setTextColor(Color.WHITE);
			directoryView.setTextColor(Color.BLACK);
			forumView.setTextColor(Color.BLACK);
			dsView.setTextColor(Color.BLACK);
		} else if (position==1) {
			descriptionView.setEnabled(true);
			directoryView.setEnabled(false);
			forumView.setEnabled(true);
			dsView.setEnabled(true);
			descriptionView.setTextColor(Color.BLACK);
			directoryView.setTextColor(Color.WHITE);
			forumView.setTextColor(Color.BLACK);
			dsView.setTextColor(Color.BLACK);
		} else if (position==2) {
			descriptionView.setEnabled(true);
			directoryView.setEnabled(true);
			forumView.setEnabled(false);
			dsView.setEnabled(true);
			descriptionView.setTextColor(Color.BLACK);
			directoryView.setTextColor(Color.BLACK);
			forumView.setTextColor(Color.WHITE);
			dsView.setTextColor(Color.BLACK);
		} else if (position==3) {
			descriptionView.setEnabled(true);
			directoryView.setEnabled(true);
			forumView.setEnabled(true);
			dsView.setEnabled(false);
			descriptionView.setTextColor(Color.BLACK);
			directoryView.setTextColor(Color.BLACK);
			forumView.setTextColor(Color.BLACK);
			dsView.setTextColor(Color.WHITE);
		}

	}

	// Accessor for the private tab state, used by the helper classes of this screen.
	static void selectTab(ShowBookActivity activity, int position) {
		activity.updateTabState(position);
	}

	@Override
	protected void onDestroy() {
		if(downloadHelper!=null)
		{
			downloadHelper.release();
		}
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1111 is the request code buy uses for BuyActivity, and it is checked first. So a
		// successful purchase never reaches the last RESULT_OK branch, which goes to the weibo
		// handler. A result code of 2 from any request goes to the Tencent auth handler.
		if (requestCode == 1111 && resultCode == RESULT_OK) {
			if (bookDetailView != null) {

				bookDetailView.addToBookcase(true);

			}
		} else if (requestCode == 1111 && resultCode == RESULT_CANCELED) {

		} else if (resultCode == 2) {
			if (this.forumCommentView != null) {
				this.forumCommentView.onTencentAuthResult(requestCode, resultCode, data);
			}
		} else if (resultCode == RESULT_OK) {
			forumCommentView.onWeiboResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.bookstore_main);

		// A missing extra gives 0, so the screen opens on page 0 with type 0.
		bookId = getIntent().getIntExtra("QDBookId", 0);
		viewIndex = getIntent().getIntExtra("ViewIndex", 0);
		type = getIntent().getIntExtra("type", 0);
		// The helper is created and bound before any page view is built, because buy, startRead
		// and downloadChapter go through it.
		downloadHelper= new BookDownloadHelper(this);
		downloadHelper.bindRemoteService();
		setContentView(R.layout.showbook);

		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		
		backView = (TextView) findViewById(R.id.bookstore_back);
		descriptionView = (TextView) findViewById(R.id.showbook_description);
		directoryView = (TextView) findViewById(R.id.showbook_directory);
		forumView = (TextView) findViewById(R.id.showbook_forum);
		dsView = (TextView) findViewById(R.id.showbook_ds);
		

		backView.setOnClickListener(clickListener);
		descriptionView.setOnClickListener(clickListener);
		directoryView.setOnClickListener(clickListener);
		forumView.setOnClickListener(clickListener);
		dsView.setOnClickListener(clickListener);
		
		bookDetailView = new BookDetailView(this);
		dragableSpace.addView(bookDetailView);
		
		bookDirectoryView = new BookDirectoryView(this, bookId);
		dragableSpace.addView(bookDirectoryView);
		
		forumCommentView = new ForumCommentView(this, bookId);
		dragableSpace.addView(forumCommentView);
		
		daShangView = new DaShangView(this, bookId);
		dragableSpace.addView(daShangView);

		// Only the starting page loads its data here, so the other three pages stay unloaded. If
		// viewIndex is outside 0 to 3, no screen is chosen and nothing loads.
		updateTabState(viewIndex);
		if(viewIndex == 0) {
			dragableSpace.setCurrentScreen(0);
			bookDetailView.loadBook(bookId);
		} else if(viewIndex == 1) {
			dragableSpace.setCurrentScreen(1);
			bookDirectoryView.loadDirectory();
		} else if(viewIndex==2) {
			dragableSpace.setCurrentScreen(2);
			forumCommentView.loadForumData();
		}else if(viewIndex==3) {
			dragableSpace.setCurrentScreen(3);
			daShangView.loadDaShang();
		}
		
		dragableSpace.setOnTabChangeListener(new ShowBookPageListener(this));
	}

	/**
	 * Unless download is 1, this removes the fourth child, the DaShang page added last, and hides
	 * its tab. The count check makes a second call a no-op, since index 3 no longer exists once
	 * only three children remain.
	 */
	public final void removeExtraPage(int download) {
		if (download != 1 && dragableSpace.getChildCount() >= 4) {
			dragableSpace.removeViewAt(3);
			
			dsView.setVisibility(View.GONE);

		}
	}

	public final void downloadChapter(int tag) {
		if(downloadHelper!=null) {
			// Passes the caller's tag on, with a fixed second argument of 1.
			downloadHelper.startBookUpdate(tag, 1);
		}
		
	}
	public final void buy(int index) {
		if (type == 999) {
			return;
		}
		// While this book is downloading, the request is refused with a toast.
		if(downloadHelper.isDownloading(this.bookId)) {
			toaster.show(this, "下载中，请稍候再试", Toast.LENGTH_LONG);
			return;
		} else {
			BookRecord bookRecord = getDataAccess().getBookByUser(bookId, app.getQdUserId());
			// 判断是否需要充值
			if(bookRecord!=null && bookRecord.status==0) {
				Intent intent = new Intent();
				intent.setClass(this, BuyActivity.class);
				intent.putExtra("QDBookId", bookId);

				intent.putExtra("Source", "ShowBook");
				intent.putExtra("DefaultScreenIndex", index);
				startActivityForResult(intent, 1111);
			} else {
				if(downloadHelper!=null) {
					if(index==0) {
						downloadHelper.openBook(this.bookId, -100, "");
					} else if(index==1) {
						downloadHelper.openBook(this.bookId, -101, "");
					}
				}
			}
			
		}
	}
	
	public final void startRead(int openChapterType,String startChapter) {
		if (type == 999) {
			return;
		}
		if(downloadHelper.isDownloading(this.bookId)) {
			toaster.show(this, "下载中，请稍候再试", Toast.LENGTH_LONG);
			return;
		} else {
			BookRecord bookRecord = getDataAccess().getBookByUser(bookId, app.getQdUserId());
			// Only status 0 together with openChapterType 0 opens TextReadActivity directly, and
			// it passes the id under "BookId", not "QDBookId". Every other combination hands the
			// caller's chapter type and start chapter to the helper.
			if(bookRecord!=null && bookRecord.status==0 && openChapterType==0) {
				
				Intent intent = new Intent();
				intent.putExtra("BookId", bookRecord.bookId);
				intent.setClass(this, TextReadActivity.class);
				startActivity(intent);
			} else {
				if(downloadHelper!=null) {
					downloadHelper.openBook(this.bookId, openChapterType, startChapter);
				}
			}
			
		}
	}
	
	/**
	 * Starts MainActivity with msg under "GoToCategory" and channelId under "ChannelId", then
	 * finishes this screen so that Back does not return to it.
	 */
	public final void showMessageAndFinish(String msg,String channelId)
	{
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("GoToCategory", msg);
		intent.putExtra("ChannelId", channelId);
		startActivity(intent);
		
		this.finish();
	}
	

}
