/*
 * Hosts the book reader: a SlidingPanelLayout with a ReaderView in the centre, a directory panel
 * on the left and an InteractionLayout on the right, each side panel built the first time it is
 * shown. onCreate finds the book by "BookId", or by "QDBookId" plus the current user. For "qd"
 * books it loads the chapter list, then binds the download service and registers a receiver for
 * chapter-complete broadcasts. Later lifecycle, key, menu, configuration and result events go
 * mainly to readView. The book must be found, because most methods use readView and slidingPanel,
 * which only exist after a successful onCreate.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDatabase;
import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.BookCaseHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.bookmenu.BookDownloadHelper;
import com.jaltelio.QDReader.ui.v3.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.ChapterDirectoryView;
import com.jaltelio.QDReader.ui.v3.view.InteractionLayout;
import com.jaltelio.QDReader.ui.v3.view.ReaderView;
import com.jaltelio.QDReader.ui.v3.view.SlidingPanelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TextReadActivity extends BaseActivity {
	public BookRecord book;
	public int bookId;
	BroadcastReceiver chapterReceiver;
	BookDirectoryView directoryView;
	public ChapterDirectoryView pageView;
	public BookDownloadHelper downloadHelper;
	/**
	 * Created with the activity, so it posts to the thread that constructs the activity.
	 */
	public Handler handler = new Handler();
	/**
	 * Maps each chapterId to its ChapterItem and is rebuilt by loadChapterList; if an id repeats,
	 * the last item wins.
	 */
	public HashMap chapterMap;
	public InteractionLayout interactionLayout;
	public ChapterDatabase chapterDatabase;
	public ArrayList chapterList;
	/**
	 * True only when the "SettingHD" setting equals "1".
	 */
	public boolean isHd;
	boolean isLoading;
	boolean tipShown;
	public ReaderView readView;
	SlidingPanelLayout slidingPanel;

	/**
	 * The receiver is created here rather than in onCreate, so onDestroy always has an object to
	 * try to unregister.
	 */
	public TextReadActivity() {
		isHd = false;
		isLoading = false;
		chapterReceiver = new ChapterDownloadReceiver(this);
	}

	/**
	 * The reading-progress panel's next-chapter button.
	 */
	public final void refreshReadView() {
		readView.nextChapter();
	}

	public final void openPrevChapter() {
		readView.previousChapter();
	}

	/**
	 * Builds the right panel on the first call and reuses it afterwards; it needs a non-null book.
	 */
	public final void showMenu() {
		if (interactionLayout == null) {
			interactionLayout = new InteractionLayout(this, book.qdBookId,
					new ReadPanelCallback(this));
			slidingPanel.setRightView(interactionLayout);
		}
		slidingPanel.openRight();
	}

	/**
	 * Jumps first, then closes whichever panel was open.
	 */
	public final void goToChapter(int chapterIndex) {
		readView.goToChapter(chapterIndex);
		slidingPanel.closeOpenPanel();
	}

	public final void closeReader() {
		readView.closeReader();
	}

	/**
	 * Opens the chapter database for this book and the current user, and indexes its chapters by
	 * id. It then copies the next expiry time into the book record only when that time is non-zero
	 * and differs. For example, a stored 0 and a database value of 5000 stores 5000 and saves the
	 * book; a database value of 0 changes nothing.
	 */
	public final void loadChapterList() {
		chapterDatabase = ChapterDatabase.getInstance(app, book.qdBookId,
				app.getQdUserId());
		chapterList = chapterDatabase.getChapters();
		chapterMap = new HashMap();
		for (Iterator iterator = chapterList.iterator(); iterator.hasNext();) {
			ChapterItem chapterItem = (ChapterItem) iterator.next();
			chapterMap.put(chapterItem.chapterId, chapterItem);
		}

		long l = chapterDatabase.getNextExpiredTime();
		if (book.lastRentExpiredTime == l || l == 0L)
			;
		else {
			book.lastRentExpiredTime = l;
			getDataAccess().updateBook(book);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		// The reader is told about the new configuration before the framework's handling runs.
		readView.onConfigurationChanged(paramConfiguration);
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean flag;
		// The bookmark directory is checked before the chapter directory. With the left panel
		// open, directoryView takes the item; failing that, pageView returns
		// ChapterDirectoryView.isSupported(). Otherwise the base class decides.
		if (!slidingPanel.isLeftOpen() || directoryView == null) {
			if (!slidingPanel.isLeftOpen() || pageView == null)
				flag = super.onContextItemSelected(menuItem);
			else
				flag = ChapterDirectoryView.isSupported();
		} else
			flag = directoryView.onBookmarkMenuSelected(menuItem);

		return flag;
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Starts true and is cleared below unless "SettingHD" is "1", compared ignoring case.
		boolean hdSetting = true;
		super.onCreate(bundle);
		// The no-title feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		bookId = intent.getIntExtra("BookId", -1);
		int j;
		// With no BookId, the book is found by QDBookId for the current user, and bookId is set
		// from the record that is found.
		if (bookId == -1) {
			j = intent.getIntExtra("QDBookId", -1);
			book = getDataAccess().getBookByUser(j, app.getQdUserId());
			if (book != null)
				bookId = book.bookId;
		} else {
			book = getDataAccess().getBook(bookId);
		}
		if (book == null) {
			toaster.show(this, "书籍不存在", Toast.LENGTH_SHORT);
			finish();
		} else {

			BookCaseHelper.resetReadPosition(book, getDataAccess());
			// Only "qd" books with a positive qdBookId load chapters. j becomes 1 when
			// lastChapterId is below the larger of the two local chapter ids. For example,
			// lastChapterId 100 and localLastChapterId 120 give j = 1, and ReadTipRunnable is
			// posted.
			if (book != null && book.qdBookId > 0
					&& book.type.equalsIgnoreCase("qd")) {
				loadChapterList();
				if (chapterList == null) {
					toaster.show(this, "书籍不存在,请删除书籍后重试",
							Toast.LENGTH_SHORT);
					finish();
					return;
				}
				if (book.lastChapterId < Math.max(book.localLastVipChapterId,
						book.localLastChapterId))
					j = 1;
				else
					j = 0;
			} else {
				j = 0;
			}
			slidingPanel = new SlidingPanelLayout(this);
			setContentView(slidingPanel);
			// Defaults to "0", which leaves HD off.
			String hd = ContentHelper.lookup(getDataAccess(), "SettingHD", "0");
			if (!hd.equalsIgnoreCase("1"))
				hdSetting = false;

			isHd = hdSetting;
			// A 390 panel width is used only in HD mode, and only when 390dp in pixels is below
			// app.minTabletWidth.
			if (isHd && dpToPx(390F) < app.minTabletWidth)
				slidingPanel.setPanelWidth(390);

			readView = new ReaderView(this);
			slidingPanel.setCenterView(readView);

			downloadHelper = new BookDownloadHelper(this, new ReadPageListener(this));
			downloadHelper.bindRemoteService();
			if (j != 0)
				postReadTask();

			// Registered only on this success path, which is why onDestroy guards the unregister
			// call.
			IntentFilter intentfilter = new IntentFilter();
			intentfilter
					.addAction("com.jaltelio.QDReader.service.remote.chapterallcomplete");
			intentfilter
					.addAction("com.jaltelio.QDReader.service.remote.chaptercomplete");
			registerReceiver(chapterReceiver, intentfilter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key toggles the reader menu only when neither panel is open. Returning false
		// keeps the system options menu from appearing.
		if (!slidingPanel.isLeftOpen() && !slidingPanel.isRightOpen())
			readView.onMenuTapped();
		return false;
	}

	@Override
	protected void onDestroy() {
		// The receiver is not registered when onCreate finished early.
		try {
			unregisterReceiver(chapterReceiver);
		} catch (IllegalArgumentException e) {
		}
		// Each release is guarded, because an early finish in onCreate leaves these null.
		if (downloadHelper != null)
			downloadHelper.release();

		if (readView != null)
			readView.releaseResources();
		if (interactionLayout != null)
			interactionLayout.waitForThreads();

		if (chapterDatabase != null)
			chapterDatabase.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;

		// Back with a side panel open closes that panel and consumes
		// the key; every other case goes to readView.
		if (!slidingPanel.isLeftOpen() && !slidingPanel.isRightOpen()
				|| paramInt != KeyEvent.KEYCODE_BACK) {
			if (!readView.onKeyDown(paramInt, paramKeyEvent))
				bool = false;
			else
				bool = true;
		} else {
			slidingPanel.closeOpenPanel();
			bool = true;
		}

		return bool;
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		readView.handleChapterIntent(paramIntent);
	}

	@Override
	public void onPause() {
		readView.onPauseReading();
		super.onPause();
	}

	@Override
	public void onResume() {
		readView.onResumeReading();
		// Reloads the record so that changes saved while the screen was in the background are
		// seen.
		book = getDataAccess().getBook(bookId);
		super.onResume();
	}

	@Override
	public void onStart() {
		ReaderView.noOp();
		super.onStart();
	}

	@Override
	public void onStop() {
		readView.reportCloseBook();
		super.onStop();
	}

	/**
	 * Books with a positive qdBookId get the chapter directory; other books get a list of the
	 * reader's chapter names. Each panel is built once, and i is passed to it every time.
	 */
	public final void showDirectory(int i) {
		if (book.qdBookId > 0) {
			if (pageView == null) {
				pageView = new ChapterDirectoryView(this);
				slidingPanel.setLeftView(pageView);
			}
			pageView.updateDirectory(i);
		} else {
			if (directoryView == null) {
				List list = Arrays.asList(readView.getChapterNames());
				directoryView = new BookDirectoryView(this, list);
				slidingPanel.setLeftView(directoryView);
			}
			directoryView.showDirectory(i);
		}
		slidingPanel.openLeft();
	}
	
	/**
	 * Leaves the chapter directory's edit mode before closing, and returns whether a panel was
	 * closed.
	 */
	public final boolean closePanelIfOpen() {
		if (pageView != null) {
			pageView.exitEditMode();
		}
		return slidingPanel.closeOpenPanel();
	}

	public final void postReadTask() {
		// Posting delays the tip until the current message, here onCreate, has finished.
		handler.post(new ReadTipRunnable(this));
	}

	public final void setReadProgress(Float progress) {
		readView.seekToProgress(progress.floatValue());
	}
	
	/**
	 * position must hold at least three values, passed in order to readView.
	 */
	public final void jumpToPosition(int[] position) {
		readView.jumpToPosition(position[0], position[1], position[2]);
		slidingPanel.closeOpenPanel();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// readView sees every key event first; only the events it does not consume reach the base
		// class.
		if (readView.dispatchKeyEvent(event)) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		readView.handleActivityResult(requestCode, resultCode, data);
		// readView always gets the result. A resultCode of 2 also goes to
		// interactionLayout.dispatchActivityResult, and RESULT_OK goes to its panel dispatcher;
		// other codes stop at readView.
		if (resultCode == 2) {
			if (interactionLayout != null) {
				interactionLayout.dispatchActivityResult(requestCode,
						resultCode, data);
			}
		} else {
			if (resultCode == RESULT_OK) {
				if (interactionLayout != null) {
					interactionLayout.dispatchActivityResultToPanel(
							requestCode, resultCode, data);
				}
			}
		}
	}
}
