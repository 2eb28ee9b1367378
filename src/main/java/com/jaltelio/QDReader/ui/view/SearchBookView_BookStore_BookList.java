/*
 * Shows book search results inside a SearchMainActivity. search stores the URL and keyword, reads
 * the no-image setting and hands a paged request to a SearchBookTask in the background. The static
 * helpers take the list as an argument and rebuild the header area, the ad header and the shared
 * result adapter. Both constructors run initViews, which builds the list with its header container
 * and a clickable footer, starting with the layout's first child shown and its second hidden.
 */
package com.jaltelio.QDReader.ui.view;


import com.jaltelio.QDReader.stat.ImageLoader;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.BigSearchHeaderView;
import com.jaltelio.QDReader_C2851753.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBookView_BookStore_BookList extends RelativeLayout {
	boolean noImageMode;
	SimpleDateFormat dateFormat;
	BigSearchHeaderView searchHeaderView;
	SearchMainActivity activity;
	LinearLayout bookListView, headerContainer = null;
	private com.jaltelio.QDReader.stat.ImageLoader dataSource;
	/**
	 * searchResults decides the branch in showSearchResults: non-empty shows results, empty or
	 * null restarts loading.
	 */
	JSONArray dataArray, resultList = new JSONArray(),
			searchResults = new JSONArray();
	public JSONArray bookArray = null;
	public JSONArray filterInfo;
	com.jaltelio.QDReader.stat.ImageLoader bookCache;
	public JSONObject authorInfo = null;
	ListView listView;
	LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	LinearLayout footerView;
	TextView footerNameView;
	/**
	 * Built at field initialization, before either constructor body runs.
	 */
	Handler handler = new SearchBookHandler(this);
	LayoutInflater inflater;

	/**
	 * Starts at 0 in initViews and is appended to each request as "&p=".
	 */
	public int pageIndex;

	SearchBookListAdapter resultAdapter;
	String keyword, searchUrl = null;
	public LinearLayout keywordHeaderView;

	public SearchBookView_BookStore_BookList(Context context) {
		super(context);
		// The context must be a SearchMainActivity, or this cast throws ClassCastException.
		this.activity = (SearchMainActivity) context;
		this.initViews();
	}

	public SearchBookView_BookStore_BookList(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.activity = (SearchMainActivity) context;
		this.initViews();
	}

	static com.jaltelio.QDReader.stat.ImageLoader getDataSource(
			SearchBookView_BookStore_BookList list) {
		return list.dataSource;
	}

	// Shows the "nothing found" header for the current keyword
	static void showNoResultHeader(SearchBookView_BookStore_BookList list) {
		// A fresh header is inflated on every call, and removeAllViews drops whatever header was
		// shown before.
		list.keywordHeaderView = (LinearLayout) list.inflater.inflate(
				R.layout.bookstore_search_keyword_header, null);
		list.headerContainer.removeAllViews();
		list.headerContainer.addView(list.keywordHeaderView,
				list.headerLayoutParams);
		((TextView) list.keywordHeaderView
				.findViewById(R.id.bookstore_search_keyword_header_txt))
				.setText("很抱歉，没有找到与 “" + list.keyword + "” 相关的结果");
		Button backButton = (Button) list.keywordHeaderView
				.findViewById(R.id.bookstore_search_keyword_header_back);
		// The back button is hidden, though its click listener is still attached.
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new KeywordHeaderBackListener(list));
		// The adapter is created once and shared with showSearchResults, so later calls only
		// refresh it.
		if (list.resultAdapter == null) {
			list.resultAdapter = new SearchBookListAdapter(list);
			list.listView.setAdapter(list.resultAdapter);
		}
		list.resultAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		dataSource = new com.jaltelio.QDReader.stat.ImageLoader(this.activity);
		this.inflater = LayoutInflater.from(this.activity);
		this.bookListView = (LinearLayout) this.inflater.inflate(
				R.layout.bookstore_booklist, null);
		LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(this.bookListView, listViewParams);
		this.listView = (ListView) this.bookListView
				.findViewById(R.id.lstBooklist);
		TextView txt = (TextView) this.bookListView
				.findViewById(R.id.current_action);
		// Adds a random quote on a new line after the existing text.
		txt.setText(txt.getText() + "\n" + this.activity.getRandomQuote());
		// Child 0 shown and child 1 hidden is the starting state; the empty-result branch of
		// showSearchResults sets the same pair again.
		this.bookListView.getChildAt(0).setVisibility(View.VISIBLE);
		this.bookListView.getChildAt(1).setVisibility(View.GONE);
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");

		this.listView.setOnItemClickListener(new SearchBookItemClickListener(
				this));
		this.pageIndex = 0;
		SearchLoadMoreClickListener loadMoreListener = new SearchLoadMoreClickListener(this);
		this.headerContainer = new LinearLayout(this.activity);
		// After this the list has one header view, the count showSearchResults checks before
		// adding the ad.
		this.listView.addHeaderView(this.headerContainer);
		this.footerView = (LinearLayout) this.inflater.inflate(
				R.layout.bookstore_booklist_footer, null);
		this.listView.addFooterView(this.footerView);
		// Clicks on the footer go to SearchLoadMoreClickListener.
		this.footerView.setOnClickListener(loadMoreListener);
		this.footerNameView = (TextView) this.footerView
				.findViewById(R.id.bookstore_booklist_footer_name);
	}

	// Shows the loaded results, or shows the loading view and starts the empty-result task
	static void showSearchResults(SearchBookView_BookStore_BookList list) {
		String authorId = null;
		// If AuthorId is missing or cannot be read, authorId stays null and no author header is
		// shown.
		if (list.authorInfo != null && list.authorInfo.has("AuthorId")) {
			try {
				authorId = list.authorInfo.getString("AuthorId");
				String logText = "authorId==" + authorId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (list.searchResults != null && list.searchResults.length() > 0) {
			if (list.activity.requestUrl == null) {
				// The author header appears only when the activity's requestUrl is null and
				// AuthorId is above zero; for example "0" just clears the header container.
				if (authorId != null && Integer.valueOf(authorId).intValue() > 0) {
					if (list.searchHeaderView == null) {
						list.searchHeaderView = new BigSearchHeaderView(
								list.activity);
					}
					list.searchHeaderView.bindData(list.authorInfo);
					list.headerContainer.removeAllViews();
					list.headerContainer.addView(list.searchHeaderView);
				} else {
					list.headerContainer.removeAllViews();
				}
			} else {
				list.headerContainer.removeAllViews();
			}
			// A count of 1 means only the header container is present, so the ad is added once;
			// after that the count is 2 and this step is skipped.
			if (list.listView.getHeaderViewsCount() == 1) {
				AdView adView = new AdView(list.activity, "searchresult");
				adView.loadAds();
				list.listView.addHeaderView(adView);
			}
			if (list.resultAdapter == null) {
				list.resultAdapter = new SearchBookListAdapter(list);
				list.listView.setAdapter(list.resultAdapter);
			}
			list.resultAdapter.notifyDataSetChanged();
		} else {
			// With no results, it switches back to the loading view and hands off to
			// RecommendFetchTask in the background.
			list.bookListView.getChildAt(0).setVisibility(View.VISIBLE);
			list.bookListView.getChildAt(1).setVisibility(View.GONE);
			list.activity.runInBackground(new RecommendFetchTask(list));
		}
	}

	public final void search(String url) {
		String pageUrl;
		this.searchUrl = url;
		this.keyword = this.activity.submittedKeyword;
		if (this.bookCache == null)
			this.bookCache = new com.jaltelio.QDReader.stat.ImageLoader(
					this.activity);
		String val = ContentHelper.lookup(this.activity.getDataAccess(),
				"SettingBookStoreNoImage", "0");
		// Any case of "1" turns covers off; when the setting is absent the default "0" keeps them
		// on.
		if (val.equalsIgnoreCase("1"))
			this.noImageMode = true;
		else
			this.noImageMode = false;
		// For example url "...?k=x" with pageIndex 2 requests "...?k=x&p=2".
		pageUrl = url + "&p=" + this.pageIndex;
		String logText = "大搜索接口URL===" + pageUrl;
		activity.runInBackground(new SearchBookTask(this, pageUrl));
	}

	public final void openBook(int bookId) {
		Intent intent = new Intent();
		// ShowBookActivity receives the id under the "QDBookId" extra.
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
	}

}
