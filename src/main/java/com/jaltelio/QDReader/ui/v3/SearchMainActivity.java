/*
 * Runs the book search screen: a keyword box, a horizontal bar of sort tabs built from paired name
 * and value string arrays, and a body that first shows hot words and search history and is swapped
 * for a result view once a search is submitted. Hot words sit in a static array that is fetched in
 * the background only while still null, and they are shown at most 20 at a time, paging forward on
 * each refresh. doSearch uses the button label to decide whether to close the screen or to save
 * the keyword, build the query and call showSearchResult. An activity result with request code 1
 * stores requestUrl and reruns the current search.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader.ui.view.SearchBookView_BookStore_BookList;
import com.jaltelio.QDReader.ui.widget.FlowLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.QDHorizontalScrollView;
import com.jaltelio.QDReader_C2851753.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchMainActivity extends BaseActivity
{

	public LinearLayout rootLayout;

	public AutoCompleteTextView keywordEdit;

	ImageView scrollArrow;

	/**
	 * 搜索按钮
	 */
	public Button searchButton;

	QDHorizontalScrollView sortScrollView;

	LinearLayout dependentContent;

	LinearLayout sortLayout;

	LinearLayout loadingLayout;

	PredicateLayout hotLayout;

	PredicateLayout historyLayout;

	public LinearLayout searchContainer;

	TextView clearText;

	public ScrollView mainView;

	TextView changeText;

	TextView filterText;

	public boolean highDefinition;

	String[] sortNames;
	String[] sortValues;

	/**
	 * Static, so it is shared by every instance in the process; once filled, later openings skip
	 * the background fetch.
	 */
	public static String[] hotWords;

	/**
	 * Start position in hotWords of the next batch that fillHotWords shows.
	 */
	int hotWordIndex = 0;

	public StringCallback searchCallback;

	/**
	 * Compared case-insensitively with each tab's value in updateSortTabs to decide which tab is
	 * selected.
	 */
	public String searchKeyword = "";

	public String submittedKeyword = null;

	LayoutInflater inflater;

	SearchBookView_BookStore_BookList searchResultView;

	Handler handler = new SearchLabelHandler(this);

	/**
	 * Extra query text from onActivityResult, appended after the key parameter on later searches.
	 */
	public String requestUrl = null;
	String extraParams = "";
	ImageLoader loader;
	/**
	 * "?key=" plus the encoded keyword, set by doSearch and reused by onActivityResult.
	 */
	String keyQuery = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.inflater = LayoutInflater.from(this);

		rootLayout = (LinearLayout) inflater.inflate(R.layout.searchview, null);
		setContentView(rootLayout);

		keywordEdit = (AutoCompleteTextView) rootLayout.findViewById(R.id.search_keyword_edittext);
		searchButton = (Button) rootLayout.findViewById(R.id.searchview_btn);// 搜索按钮
		searchButton.setVisibility(View.VISIBLE);
		sortLayout = (LinearLayout) rootLayout.findViewById(R.id.sort_layout);
		filterText = (TextView) rootLayout.findViewById(R.id.bigSearch_fliter);
		scrollArrow = (ImageView) rootLayout.findViewById(R.id.searchview_scrollarrow);

		dependentContent = (LinearLayout) rootLayout.findViewById(R.id.dependent_content); // 对应本view中没一个有效tag
		sortScrollView = (QDHorizontalScrollView) rootLayout.findViewById(R.id.dependent_view);// 定义本view 一共有多少个tag范行

		sortScrollView.setScrollListener(new SearchMainSlotListener(this));

		sortNames = getResources().getStringArray(R.array.big_search_sort_name);
		sortValues = getResources().getStringArray(R.array.big_search_sort_value);

		// Names and values are paired by position, so the values array must be at least as long as
		// the names array or this loop throws.
		for (int i = 0; i < sortNames.length; i++)
		{
			String key = sortNames[i];
			String value = sortValues[i];

			TextView item = (TextView) inflater.inflate(R.layout.big_search_item, null);
			item.setText(key);
			item.setTextSize(13);

			SearchHolder sh = new SearchHolder(this, (byte) 0);
			sh.searchValue = value;
			sh.searchKey = key;

			item.setTag(sh);
			item.setOnClickListener(sortClickListener);
			dependentContent.addView(item);
		}
		filterText.setOnClickListener(new SearchFilterClickListener(this));

		// Posts a task to run on this activity's handler one second after creation.
		handler.postDelayed(new SearchRefreshTask(this), 1000);

		searchContainer = (LinearLayout) rootLayout.findViewById(R.id.search_container);
		mainView = (ScrollView) inflater.inflate(R.layout.searchview_main, null);

		searchContainer.addView(mainView);

		changeText = (TextView) mainView.findViewById(R.id.searchview_main_change);
		clearText = (TextView) mainView.findViewById(R.id.searchview_main_clear);
		loadingLayout = (LinearLayout) mainView.findViewById(R.id.searchview_main_loading);
		hotLayout = (PredicateLayout) mainView.findViewById(R.id.searchview_main_hot);
		historyLayout = (PredicateLayout) mainView.findViewById(R.id.searchview_main_history);

		loadingLayout.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.GONE);

		// Only a stored "1" turns on the larger 18-point text for hot words and history; anything
		// else uses 14.
		this.highDefinition = ContentHelper.lookup(getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");

		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		changeText.setOnClickListener(new SearchClickListener(this));
		clearText.setOnClickListener(new SearchHistoryClickListener(this));
		searchButton.setOnClickListener(new SearchMainClickListener(this));

		this.searchCallback = new SearchTextCallbackImpl(this);

		if (loader == null)
			loader = new ImageLoader(this);

		// Only the first instance in a process, while hotWords is still null, starts the
		// background fetch; later ones render the cached words right away.
		if (hotWords == null)
		{
			// 获取高频词汇
			runInBackground(new SearchTopsRunnable(this));
		}
		else
		{
			 fillHotWords();
		}
		fillHistory();

		// The button label doubles as doSearch's mode: with an empty box it reads "返回" and
		// pressing it closes the screen.
		if (!keywordEdit.getText().toString().equals(""))
		{
			searchButton.setText("搜索");
		}
		else
		{
			searchButton.setText("返回");
		}

		keywordEdit.addTextChangedListener(new SearchInputWatcher(this));

		trackEvent("",
				"",
				"",
				"SearchMainActivity",
				"",
				app.userId);
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when the tab loop attaches it.
	 */
	private View.OnClickListener sortClickListener = new SearchRankerClickListener(this);

	/**
	 * 填充高频词汇
	 */
	private void fillHotWords()
	{
		if (hotWords != null)
		{
			loadingLayout.setVisibility(View.GONE);
			hotLayout.setVisibility(View.VISIBLE);
			hotLayout.removeAllViews();
			// The size check caps the batch at 20, and later iterations add nothing. With 45 words
			// the start goes 0, 20, 40, then 40 + 5 = 45 reaches the length and wraps back to 0.
			for (int i = hotWordIndex; i < hotWords.length; i++)
			{
				String name = hotWords[i];
				if (hotLayout.getChildCount() < 20)
				{
					TextView item = new TextView(SearchMainActivity.this);
					item.setText(name);
					if (highDefinition)
						item.setTextSize(18f);
					else
						item.setTextSize(14f);
					item.setBackgroundColor(-10066330);
					int paddingIndex = dpToPx(4f);
					item.setPadding(paddingIndex, paddingIndex, paddingIndex, paddingIndex);
					item.setTextColor(Color.WHITE);
					item.setOnClickListener(tagClickListener);
					hotLayout.addView(item, new FlowLayoutParams(10, 5));
				}
			}
			// Child count is the number added in this pass, since the layout was cleared above.
			hotWordIndex += hotLayout.getChildCount();
			if (hotWordIndex >= hotWords.length)
			{
				hotWordIndex = 0;
			}
		}

	}

	View.OnClickListener tagClickListener = new SearchMainTextClickListener(this);
	/**
	 * 填充搜索历史记录
	 */
	private void fillHistory()
	{
		// Cleared first so that repeated calls, such as after clearHistory, do not duplicate
		// entries.
		historyLayout.removeAllViews();
		String[] list = getDataAccess().getSearchKeys();
		for (String name : list)
		{
			TextView item = new TextView(SearchMainActivity.this);
			item.setText(name);
			item.setTextColor(Color.BLACK);
			if (highDefinition)
				item.setTextSize(18f);
			else
				item.setTextSize(14f);
			item.setOnClickListener(tagClickListener);
			historyLayout.addView(item, new FlowLayoutParams(10, 5));
		}
	}

	/**
	 * 清除历史记录
	 */
	static void clearHistory(SearchMainActivity activity)
	{
		activity.getDataAccess().clearSearchKeys();
		activity.fillHistory();
	}

	static void refreshHotWords(SearchMainActivity activity)
	{
		activity.fillHotWords();
	}

	/**
	 * 搜索
	 */
	public final void showSearchResult(String submitKeyword)
	{
		// Replaces the hot-word and history view with a new result view that fills the container.
		// The label switches to "返回", so the next press closes the screen.
		searchContainer.removeAllViews();
		// The sort bar appears once a search runs.
		sortLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		searchResultView = new SearchBookView_BookStore_BookList(this);
		searchContainer.addView(searchResultView, layout);
		searchResultView.search(submitKeyword);
		searchButton.setText("返回");
	}

	/**
	 * 搜索数据处理
	 */
	public final void doSearch()
	{
		// The keyword is recorded even when the button closes the screen.
		String keyword = keywordEdit.getText().toString();
		submittedKeyword = keyword;
		if (searchButton.getText().toString().equals("返回"))
		{
			finish();
		}
		else
		{
			getDataAccess().saveSearchKey(keyword);
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
			inputMethodManager.hideSoftInputFromWindow(this.keywordEdit.getWindowToken(), 0);
			// The one-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into '+', so "a b" becomes "?key=a+b".
			keyQuery = ("?key=" + URLEncoder.encode(keyword));
			if (requestUrl == null)
			{
				showSearchResult("http://api.search.example/api/SearchBooksRmt.ashx" + keyQuery);
			}
			else
			{
				showSearchResult("http://api.search.example/api/SearchBooksRmt.ashx" + keyQuery + requestUrl);
			}
		}
		// Tracking runs in both branches above, including right after finish().
		if (requestUrl != null)
		{
			trackEvent("",
					"",
					requestUrl.replaceAll("&", "_"),
					"GoSearch",
					String.valueOf(keyword),
					app.userId);
		}
		else
		{
			trackEvent("",
					"",
					"",
					"GoSearch",
					String.valueOf(keyword),
					app.userId);
		}
	}

	// 更新并且判断谁是选中的
	public final void updateSortTabs()
	{
		for (int i = 0; i < dependentContent.getChildCount(); i++)
		{
			TextView tv = (TextView) dependentContent.getChildAt(i);

			SearchHolder sh = (SearchHolder) tv.getTag();

			if (sh.searchValue.equalsIgnoreCase(searchKeyword))
			{
				tv.setEnabled(false);
				tv.setTextColor(Color.WHITE);
				// Scrolls so the selected tab's left edge sits 100 px in from the start, clamped
				// at 0: left 350 scrolls to 250 and left 60 scrolls to 0.
				int x = tv.getLeft();
				x = x - 100;
				if (x < 0)
					x = 0;
				sortScrollView.smoothScrollTo(x, 0);
			}
			else
			{
				tv.setEnabled(true);
				tv.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without data nothing changes. Without a result view the new requestUrl is only stored
		// and takes effect on the next doSearch.
		if (requestCode == 1)
			if (data != null)
			{
				requestUrl = data.getStringExtra("RequestUrl");
				if (searchResultView != null)
				{
					// Restarts paging from the first page, because the filter changes the result
					// set.
					searchResultView.pageIndex = 0;
					searchResultView.search("http://api.search.example/api/SearchBooksRmt.ashx" + keyQuery + extraParams + requestUrl);
				}
			}
	}
}
