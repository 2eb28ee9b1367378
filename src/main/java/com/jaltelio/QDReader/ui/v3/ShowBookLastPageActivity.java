/*
 * Shows the screen reached at the end of a book: four page views inside a DragableSpace, with four
 * tab buttons and a back button. onCreate reads the QDBookId and BookId extras, loads the local
 * book record, adds the pages, highlights tab 0 and gives tab changes to
 * ShowBookLastPageMenuListener. All button clicks go to one LastPageClickListener. The listeners
 * call back through the static helpers to move the highlight, or through openMainPage to leave for
 * MainActivity.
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
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.EvaluateView;
import com.jaltelio.QDReader.ui.view.ForumCommentView;
import com.jaltelio.QDReader.ui.view.LastPageRecommendView;
import com.jaltelio.QDReader.ui.view.ShowBookLastPageView;
import com.jaltelio.QDReader_C2851753.R;

public class ShowBookLastPageActivity extends BaseActivity {
	/**
	 * Local record looked up by bookId; onCreate closes the screen when it is null.
	 */
	public BookRecord book;
	/**
	 * Taken from the "BookId" extra, or -1 when that extra is absent.
	 */
	public int bookId = 0;
	TextView recommendButton;
	TextView evaluateButton;
	TextView lastPageButton;
	TextView forumButton;
	TextView backButton;

	ShowBookLastPageView bookPageView;
	LastPageRecommendView statusView;
	EvaluateView menuView;
	ForumCommentView tabView;

	/**
	 * Taken from the "QDBookId" extra, or -1 when absent; each of the four page views receives it.
	 */
	public int qdBookId = 0;

	/**
	 * One listener serves all five buttons; it is built at field initialisation, so it exists
	 * before onCreate attaches it.
	 */
	View.OnClickListener clickListener = new LastPageClickListener(this);

	// Accessor for the tab listener of this screen.
	static void setTabState(ShowBookLastPageActivity activity, int id) {
		activity.updateTabState(id);
	}
	/**
	 * Holds the four page views in the order onCreate adds them.
	 */
	DragableSpace dragableSpace;

	/**
	 * Disables the selected tab's button and gives it white text, while the other three are
	 * enabled with black text. For example, id 2 disables recommendButton and turns it white. Any
	 * id outside 0..3 leaves every button as it was.
	 */
	private void updateTabState(int id) {
		if (id == 0) {
			lastPageButton.setEnabled(false);
			forumButton.setEnabled(true);
			recommendButton.setEnabled(true);
			evaluateButton.setEnabled(true);
			lastPageButton.setTextColor(Color.WHITE);
			forumButton.setTextColor(Color.BLACK);
			recommendButton.setTextColor(Color.BLACK);
			evaluateButton.setTextColor(Color.BLACK);
		} else if (id == 1) {
			lastPageButton.setEnabled(true);
			forumButton.setEnabled(false);
			recommendButton.setEnabled(true);
			evaluateButton.setEnabled(true);
			lastPageButton.setTextColor(Color.BLACK);
			forumButton.setTextColor(Color.WHITE);
			recommendButton.setTextColor(Color.BLACK);
			evaluateButton.setTextColor(Color.BLACK);
		} else if (id == 2) {
			lastPageButton.setEnabled(true);
			forumButton.setEnabled(true);
			recommendButton.setEnabled(false);
			evaluateButton.setEnabled(true);
			lastPageButton.setTextColor(Color.BLACK);
			forumButton.setTextColor(Color.BLACK);
			recommendButton.setTextColor(Color.WHITE);
			evaluateButton.setTextColor(Color.BLACK);
		} else if (id == 3) {
			lastPageButton.setEnabled(true);
			forumButton.setEnabled(true);
			recommendButton.setEnabled(true);
			evaluateButton.setEnabled(false);
			lastPageButton.setTextColor(Color.BLACK);
			forumButton.setTextColor(Color.BLACK);
			recommendButton.setTextColor(Color.BLACK);
			evaluateButton.setTextColor(Color.WHITE);
		}
	}

	// Lets the listeners of this screen switch the highlighted tab.
	static void switchTab(ShowBookLastPageActivity activity, int id) {
		activity.updateTabState(id);
	}

	/**
	 * Opens MainActivity with pageName as "GoToCategory" and param as "ChannelId". It then
	 * finishes this screen, so back does not return here.
	 */
	public final void openMainPage(String pageName, String param) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("GoToCategory", pageName);
		intent.putExtra("ChannelId", param);
		startActivity(intent);

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消上边的标题，也就是保留窗口原有的大小
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// 不使用全屏（保留顶部手机状态栏）
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Comes after requestFeature, because a window feature can no longer be requested once
		// content has been set.
		setContentView(R.layout.show_book_lastpage_main);

		qdBookId = getIntent().getIntExtra("QDBookId", -1);
		bookId = getIntent().getIntExtra("BookId", -1);

		// The book is looked up by the local id only; qdBookId is used just for the views and
		// tracking.
		book = getDataAccess().getBook(bookId);
		// A missing book shows a toast and closes the screen. The return skips all view setup, so
		// the buttons and dragableSpace stay null.
		if (book == null) {
			toaster.show(this, "书籍不存在", Toast.LENGTH_SHORT);
			finish();
			return;
		}

		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);

		backButton = (TextView) findViewById(R.id.bookstore_back);

		lastPageButton = (TextView) findViewById(R.id.showbook_lastpage);
		forumButton = (TextView) findViewById(R.id.showbook_forum);
		recommendButton = (TextView) findViewById(R.id.showbook_recommend);
		evaluateButton = (TextView) findViewById(R.id.showbook_evaluate);

		backButton.setOnClickListener(clickListener);
		lastPageButton.setOnClickListener(clickListener);
		forumButton.setOnClickListener(clickListener);
		recommendButton.setOnClickListener(clickListener);
		evaluateButton.setOnClickListener(clickListener);
		
		// The pages are added as last page, forum, recommend, evaluate, which matches ids 0 to 3
		// in updateTabState.
		bookPageView = new ShowBookLastPageView(this,
				qdBookId);
		bookPageView.setBookId(qdBookId);
		dragableSpace.addView(bookPageView);
		tabView = new ForumCommentView(this,
				qdBookId);
		dragableSpace.addView(tabView);
		statusView = new LastPageRecommendView(this,
				qdBookId);
		dragableSpace.addView(statusView);

		menuView = new EvaluateView(this,
				qdBookId);
		dragableSpace.addView(menuView);

		// Highlights tab 0, the first page added.
		updateTabState(0);
		dragableSpace
				.setOnTabChangeListener(new ShowBookLastPageMenuListener(this));
		// Records a "LastPage" visit with the book's qdBookId and the user id.
		trackEvent("", "", "", "LastPage",
				String.valueOf(qdBookId), app.userId);

	}

}
