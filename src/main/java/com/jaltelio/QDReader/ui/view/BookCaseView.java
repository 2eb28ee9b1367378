/*
 * Shows one bookcase category as a pull-to-refresh list, with an empty-state panel when there are
 * no rows. bindAdapter queries the first 100 books, installs the adapter and scroll listener, and
 * loadNextPage later appends further pages of 100 to allBooks. displayBooks is what the rows show:
 * normally allBooks, but setDisplayBooks can swap in another list and showAllBooks swaps back. The
 * listener classes read and write this view's package-private fields, so those fields are state
 * shared with them.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C2851753.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class BookCaseView extends RelativeLayout {
	MainActivity activity;
	BooksView controller;
	PullToRefreshListView listView;
	LinearLayout emptyLayout;
	TextView emptyText;
	Button emptyButton;

	VolumeRecord category;
	/**
	 * Zero-based page number; each page is 100 rows, so page 2 starts at row 200.
	 */
	int pageIndex = 0;

	/**
	 * Every page loaded so far, in query order; null until bindAdapter runs and again after a
	 * completed refresh.
	 */
	ArrayList allBooks;
	/**
	 * The click and context-menu listeners index into this list by row, so it must match the rows
	 * on screen.
	 */
	ArrayList displayBooks;
	public BookCaseListAdapter adapter;

	public BookCaseView(Context context, BooksView owner, VolumeRecord category) {
		super(context);
		this.controller = owner;
		this.category = category;

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		activity = (MainActivity) context;

		RelativeLayout viewRoot1 = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.booksview_list, null);
		addView(viewRoot1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView = (PullToRefreshListView) viewRoot1
				.findViewById(R.id.localbooklist);
		listView.setOnItemClickListener(new BookCaseItemClickListener(this));
		listView.setOnCreateContextMenuListener(new BookCaseContextMenuListener(this));
		listView.setRefreshListener(new BookCaseRefreshListener(this));

		emptyLayout = (LinearLayout) viewRoot1
				.findViewById(R.id.booksview_list_empty);
		emptyText = (TextView) viewRoot1
				.findViewById(R.id.booksview_list_empty_text);
		emptyButton = (Button) viewRoot1
				.findViewById(R.id.booksview_list_empty_button);

        emptyButton.setOnClickListener(new BookCaseClickListener(this));
		
		// Only displayScreen 0 allows pull-to-refresh; other screens show import text and cannot
		// pull.
		if (owner.displayScreen == 0) {
			emptyText.setText("本书架暂无书籍,去示例书库看看吧");
			listView.setPullEnabled(true);
		} else {
			emptyText.setText("本书架暂无书籍,请导入本地书籍");
			listView.setPullEnabled(false);
		}
		// Built-in load-more stays off; BookCaseScrollListener loads further pages instead.
		listView.setLoadMoreEnabled(false);
	}

	/**
	 * Pulls a refresh when the category's last update is older than the configured delay, only on
	 * displayScreen 0 and only for volumeId 0 to 3.
	 */
	public final void checkAutoSync() {
		if (controller.displayScreen != 0)
			return;
		if (category.volumeId < 0 || category.volumeId > 3)
			return;
		// The setting is in hours, so "4" becomes 4 * 3600 * 1000 = 14,400,000 ms; a non-numeric
		// value makes Long.valueOf throw NumberFormatException.
		long interval = Long.valueOf(ContentHelper.lookup(activity
                .getDataAccess(), "SettingAutoSyncBookCaseDelay", "4")) * 3600 * 1000;
		// With updateTime 0, for example, any current clock is past the interval, so a refresh
		// runs.
		if (category.updateTime + interval < System.currentTimeMillis()) {
			listView.refresh();
		}
	}

	/**
	 * Restores the full list after displayBooks was replaced by another list.
	 */
	public final void showAllBooks() {
		displayBooks = allBooks;
		refreshAdapter();
		updateEmptyView();
	}

	public final void refreshListView() {
		listView.refresh();
	}

	/**
	 * Does nothing before the first bindAdapter; the list stays visible and the empty panel is
	 * shown over it when the adapter has no rows.
	 */
	private void updateEmptyView() {
		if (adapter != null) {
			listView.setVisibility(View.VISIBLE);
			if (adapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				// On displayScreen 0 only volumeId -2 gets a button; other screens get an import
				// button, which BookCaseClickListener sends to openFileBrowser unless volumeId is
				// -2.
				if (controller.displayScreen == 0) {
					if (category.volumeId == -2) {
						emptyButton.setVisibility(View.VISIBLE);
						emptyButton.setText("查看完本折扣");
					} else {
						emptyButton.setVisibility(View.GONE);
					}
				} else {
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText("导入书籍");
				}
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a SQL condition from the screen, category and sortField and returns one page of at
	 * most 100 books via limit start,100, where start = pageIndex * 100.
	 */
	private ArrayList queryBooks() {
		ArrayList list = new ArrayList();
		int start = pageIndex * 100;
		if (controller.displayScreen == 0) { // 在线书库
			// volumeId -1 lists read books (LastReadTime > 0, Status not -1), keeping 'qd' books
			// only for the current QD user id, newest read first.
			if (category.volumeId == -1) {
				list = activity
						.getDataAccess()
						.queryBooks(
								"((Type = 'qd' and QDUserId="
										+ activity.app.getQdUserId()
										+ ") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit "
										+ start + ",100", -1L);
			} else if (category.volumeId == -2) {
				// volumeId -2 lists 'qd' books with EnableBookUnitLease set, ordered by
				// LastRentExpiredTime, then LastReadTime.
				list = activity
						.getDataAccess()
						.queryBooks(
								"Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by LastRentExpiredTime,LastReadTime desc limit "
										+ start + ",100",
								activity.app.getQdUserId());
			} else if (controller.sortField.length() == 0) {
				if (category.volumeId == 0) {
					list = activity
							.getDataAccess()
							.queryBooks(
									"CategoryId="
											+ category.volumeId
											+ " and Type = 'qd' order by LocalLastVipChapterId desc limit "
											+ start + ",100",
									activity.app.getQdUserId());
				} else {
					list = activity
							.getDataAccess()
							.queryBooks(
									"CategoryId="
											+ category.volumeId
											+ " and Type = 'qd' order by LocalLastChapterId desc limit "
											+ start + ",100",
									activity.app.getQdUserId());
					String message = "从数据库捞出:" + category.volumeId + ",一共:" + list.size();
				}
			} else {
				// sortField is inserted into the order by clause as given, with
				// LocalLastVipChapterId as the tiebreaker.
				list = activity
						.getDataAccess()
						.queryBooks(
								"CategoryId="
										+ category.volumeId
										+ " and Type = 'qd' order by "
										+ controller.sortField
										+ ",LocalLastVipChapterId  limit "
										+ start + ",100",
								activity.app.getQdUserId());
			}
		} else { // 设备扫描
			// volumeId 0 here lists every non-'qd' book; other ids restrict to that CategoryId.
			if (category.volumeId == 0) {
				list = activity
						.getDataAccess()
						.queryBooks(
								"Type <> 'qd' order by LastReadTime desc limit "
										+ start + ",100", -1L);
			} else {
				list = activity
						.getDataAccess()
						.queryBooks(
								"CategoryId=" + category.volumeId
										+ " and Type <> 'qd' order by "
										+ "LastReadTime desc limit " + start
										+ ",100", -1L);
			}
		}
		return list;
	}

	/**
	 * Queries and installs a fresh adapter only while displayBooks is null, resetting to page 0;
	 * otherwise it just updates the empty panel and redraws the current rows.
	 */
	public final void bindAdapter() {
		if (displayBooks == null) {
			pageIndex = 0;
			allBooks = queryBooks();
			displayBooks = allBooks;
			adapter = new BookCaseListAdapter(this, activity);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new BookCaseScrollListener(this));
		}
		updateEmptyView();
		refreshAdapter();
	}

	/**
	 * Appends the next page to allBooks and points displayBooks back at it, so a list given to
	 * setDisplayBooks is replaced; before any load it only redraws.
	 */
	public final void loadNextPage() {
		if (allBooks != null) {
			pageIndex++;
			allBooks.addAll(queryBooks());
			displayBooks = allBooks;
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final void setDisplayBooks(ArrayList books) {
		displayBooks = books;
		refreshAdapter();
		updateEmptyView();
	}

	public final void setRefreshEnabled(boolean b) {
		listView.setPullEnabled(b);
	}

	/**
	 * Static accessor returning the controller's itemList for the given view.
	 */
	static List getBookList(BookCaseView bookcaseView) {
		return bookcaseView.controller.itemList;
	}

	/**
	 * Fills a book's display fields: extra gets readPercent as a two-decimal percentage (0.1234
	 * gives "12.34%"), an empty author gets placeholder text, and remark gets a relative last-read
	 * time.
	 */
	static void formatBookItem(BookRecord book) {
		float f = book.readPercent * 100;
		DecimalFormat decimalformat = new DecimalFormat("0.00");
		book.extra = (new StringBuilder(String.valueOf(decimalformat.format(f))))
				.append("%").toString();
		if (book.extra == null)
			book.extra = "";
		if (book.author == null || book.author.length() <= 0)
			book.author = "佚名";
		// Thresholds are one minute, hour, day and 30 days in ms; 5,400,000 ms (90 minutes) falls
		// in the hour branch, and 5400000 / 3600000 rounds down to 1 hour ago.
		long timePassed = System.currentTimeMillis() - book.lastReadTime;
		if (timePassed < 60000) {
			book.remark = "上次阅读时间：1分钟以内";
		} else if (timePassed < 3600000) {
			book.remark = (new StringBuilder("上次阅读时间：")).append(
					timePassed / 60000).append("分钟前").toString();
		} else if (timePassed < 86400000) {
			book.remark = (new StringBuilder("上次阅读时间：")).append(
					timePassed / 3600000).append("小时前").toString();
		} else if (timePassed < 2592000000L) {
			book.remark = (new StringBuilder("上次阅读时间：")).append(
					timePassed / 86400000).append("天前").toString();
		} else {
			book.remark = (new StringBuilder("上次阅读时间：")).append(
					timePassed / 2592000000L).append("月前").toString();
		}
	}

}
