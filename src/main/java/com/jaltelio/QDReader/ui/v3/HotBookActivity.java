/*
 * Lists books fetched from an address passed in the intent, appending the page number to that
 * address. onCreate reads the "URL", "Title" and "Source" extras, shows the loading panel, reads
 * the no-image setting and starts a background task for page 1. refreshList shows the list when
 * bookItems holds entries and the empty message otherwise. Row, footer and back clicks go to
 * separate listener classes, and openBook starts the book screen for a given id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.api.BookApi;
import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONArray;

public class HotBookActivity extends BaseActivity {

	/**
	 * The base address from the "URL" extra; the page number is appended to it as text, so
	 * onCreate requests url + "1".
	 */
	public String url = null;
	public String title;
	String source;
	TextView titleText;
	Button backButton;
	ListView bookList;
	TextView footerNameText;
	LinearLayout footerView;
	LinearLayout loadingView;
	TextView emptyText;
	private BookApi dataHelper;
	com.jaltelio.QDReader.stat.ImageLoader loader;
	LayoutInflater inflater;
	JSONArray books;
	HotBookAdapter adapter;
	/**
	 * Both arrays start empty rather than null, and refreshList decides what to show from
	 * bookItems.
	 */
	JSONArray bookItems = new JSONArray();
	JSONArray pendingItems = new JSONArray();
	boolean noImage;
	/**
	 * Starts at 1, the page that onCreate requests first.
	 */
	int page = 1;
	Handler handler = new HotBookMessageHandler(this);

	private View.OnClickListener clickListener = new HotBookBackClickListener(this);

	static BookApi getDataHelper(HotBookActivity hotBookActivity) {
		return hotBookActivity.dataHelper;
	}

	/**
	 * When bookItems has entries, this hides the loading panel, shows the list, creates and
	 * attaches the adapter on the first call only, and notifies it. Otherwise it hides the list
	 * and shows the empty message. It changes views, so it belongs on the UI thread.
	 */
	public final void refreshList() {
		if ((this.bookItems != null) && (this.bookItems.length() > 0)) {
			if (this.loadingView != null)
				this.loadingView.setVisibility(View.GONE);
			this.bookList.setVisibility(View.VISIBLE);
			if (this.adapter == null) {
				this.adapter = new HotBookAdapter(this);
				this.bookList.setAdapter(this.adapter);
			}
			this.adapter.notifyDataSetChanged();
		} else {
			this.bookList.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Logs a "GetBook" event with the source and the id, then opens ShowBookActivity with the id
	 * as the "QDBookId" extra.
	 */
	public final void openBook(int bookId) {

		trackEvent(this.source, "", "", "GetBook", String.valueOf(bookId),
				app.userId);
		Intent oIntent = new Intent();
		oIntent.putExtra("QDBookId", bookId);
		oIntent.setClass(this, ShowBookActivity.class);
		this.startActivity(oIntent);
	}

	/**
	 * Hands a HotBookLoadRunnable to runInBackground; onCreate uses HotBookLoadTask instead for
	 * the first page.
	 */
	public final void loadBooks() {
		runInBackground(new HotBookLoadRunnable(this));
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.hot_book_activity);
		this.dataHelper = new BookApi(this);
		this.inflater = LayoutInflater.from(this);
		this.url = getIntent().getStringExtra("URL");
		this.title = getIntent().getStringExtra("Title");
		this.source = getIntent().getStringExtra("Source");
		this.titleText = ((TextView) findViewById(R.id.title));
		this.emptyText = ((TextView) findViewById(R.id.txtEmpty));
		this.backButton = ((Button) findViewById(R.id.btnBack));
		this.bookList = ((ListView) findViewById(R.id.lstBooklist));
		this.loadingView = ((LinearLayout) findViewById(R.id.bookstore_loading));
		this.footerView = ((LinearLayout) this.inflater.inflate(
				R.layout.bookstore_booklist_footer, null));
		// The footer is added here, before refreshList later calls setAdapter, because older
		// Android versions reject addFooterView after an adapter is set.
		this.bookList.addFooterView(this.footerView);
		this.footerNameText = ((TextView) this.footerView
				.findViewById(R.id.bookstore_booklist_footer_name));
		this.titleText.setText(this.title);
		TextView currentText = (TextView) this.loadingView
				.findViewById(R.id.current_action);
		// Appends a random quote on a new line under the existing loading text.
		currentText.setText(currentText.getText() + "\n" + getRandomQuote());
		this.loadingView.setVisibility(View.VISIBLE);
		this.bookList.setVisibility(View.GONE);
		// This local url shadows the field and holds the first-page address.
		String url = this.url + "1";
		if (this.loader == null)
			this.loader = new com.jaltelio.QDReader.stat.ImageLoader(this);
		// Only the value "1", in any letter case, turns on no-image mode; the default "0" and any
		// other value leave images on.
		String noImage = ContentHelper.lookup(this.getDataAccess(),
				"SettingBookStoreNoImage", "0");
		if (noImage.equalsIgnoreCase("1"))
			this.noImage = true;
		else {
			this.noImage = false;
		}
		this.emptyText.setVisibility(View.GONE);
		// The first page is requested before the click listeners are attached.
		runInBackground(new HotBookLoadTask(this, url));
		this.bookList.setOnItemClickListener(new HotBookItemClickListener(this));
		this.footerView.setOnClickListener(new HotBookRefreshClickListener(
				this));
		this.backButton.setOnClickListener(clickListener);
	}
}
