/*
 * Builds the discovery screen: a list whose header holds an image gallery with a dot page
 * indicator, banner images, a shake button, a search box and an ad view. The first loadData call
 * shows the spinner and starts TopBooksFetcher in the background; ImageDataHandler (the handler
 * field) stores a reply in findData and then calls refreshGallery and refreshItems. Later loadData
 * calls skip the fetch and rerun refreshItems on the cached findData. The static accessors let the
 * helper listener and adapter classes reach private fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.bookmenu.MainActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.MyGallery;
import com.jaltelio.QDReader.stat.ImageLoader;
import com.jaltelio.QDReader_C2851753.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindView extends LinearLayout {
	private GalleryAdapter galleryAdapter;
	JsonListAdapter listAdapter;

	/**
	 * Dot images for the page indicator; createDotBitmap tiles them 25 pixels apart.
	 */
	private Bitmap dotHighlight;
	private Bitmap dotNormal;

	private int galleryPosition;
	/**
	 * Last server reply; once non-null, loadData reuses it instead of fetching again.
	 */
	JSONObject findData;
	/**
	 * ImageData entries for the gallery; their count sets how many dots are drawn.
	 */
	JSONArray imageItems;
	/**
	 * Data entries whose index mod 4 equals rotationStep.
	 */
	JSONArray rotatingItems;
	// cycles through the four groups of "Data" items shown in turn
	public int rotationStep = 0;
	/**
	 * Every PublickData entry, shown on each refresh.
	 */
	JSONArray publicItems;
	/**
	 * publicItems followed by rotatingItems, in that order.
	 */
	JSONArray allItems;
	View headerView;

	MainActivity activity;
	LayoutInflater inflater;
	private ImageView pointIndicator;
	LinearLayout loadingLayout;
	private ListView noteList;
	private ImageLoader dataManager;

	AutoCompleteTextView searchBox;

	Handler handler = new ImageDataHandler(this);

	MyGallery galleryView;

	ImageView firstBanner;
	ImageView secondBanner;
	ImageView thirdBanner;
	ImageView fourthBanner;
	ImageView fifthBanner;
	ImageView sixthBanner;
	ImageView shakeButton;

	AdView adView;

	private int selectedIndex;

	/**
	 * One listener shared by all the banners and the shake button.
	 */
	View.OnClickListener clickListener = new FindViewClickListener(this);

	// accessors for the view's helper classes
	static ImageView getPointIndicator(FindView view) {
		return view.pointIndicator;
	}

	static ListView getNoteList(FindView view) {
		return view.noteList;
	}

	static ImageLoader getDataManager(FindView view) {
		return view.dataManager;
	}

	static void setSelectedIndex(FindView view, int index) {
		view.selectedIndex = index;
	}

	static int getGalleryPosition(FindView view) {
		return view.galleryPosition;
	}

	static void setGalleryPosition(FindView view, int position) {
		view.galleryPosition = position;
	}

	static void openSearch(FindView view) {
		Intent intent = new Intent();
		intent.setClass(view.activity, SearchMainActivity.class);
		view.activity.startActivity(intent);
	}

	/**
	 * Starts the activity whose class name is file, copying each key of params into an extra:
	 * Integer, Long and Double keep their type, anything else goes in as its toString text. An
	 * exception while reading params is printed and the activity still starts with the extras
	 * copied so far.
	 */
	static void launchActivity(FindView view, String file, JSONObject params) {
		Intent intent = new Intent();
		intent.setClassName(view.activity, file);
		try {
			Iterator<?> iter = params.keys();

			while (iter.hasNext()) {
				String str = (String) iter.next();
				Object o = params.get(str);

				if ((o instanceof Integer))
					intent.putExtra(str, (Integer) o);
				else if ((o instanceof Long))
					intent.putExtra(str, (Long) o);
				else if ((o instanceof Double)) {
					intent.putExtra(str, (Double) o);
				} else
					intent.putExtra(str, o.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		view.activity.startActivity(intent);
	}

	/**
	 * The context must be a MainActivity or the cast throws; listeners are attached only after
	 * every view they touch has been looked up.
	 */
	public FindView(Context paramContext) {
		super(paramContext);
		activity = ((MainActivity) paramContext);
		inflater = LayoutInflater.from(activity);
		dataManager = new ImageLoader(this.activity);
		// -1 for width and height is MATCH_PARENT.
		addView((LinearLayout) inflater.inflate(R.layout.find_view_layout,
				null), -1, -1);

		headerView = (LinearLayout) inflater.inflate(R.layout.find_view_head, null);
		noteList = ((ListView) findViewById(R.id.note_list));
		// The header is added before refreshItems sets the adapter; older ListView versions reject
		// addHeaderView after setAdapter.
		noteList.addHeaderView(this.headerView);

		searchBox = ((AutoCompleteTextView) findViewById(R.id.search_keyword_edittext));
		// Threshold 1 starts suggestions after a single character.
		searchBox.setThreshold(1);

		loadingLayout = ((LinearLayout) this
				.findViewById(R.id.bookstore_loading));
		TextView element = (TextView) loadingLayout.findViewById(R.id.current_action);
		// Appends a random quote on its own line to the loading text.
		element.setText(element.getText() + "\n"
				+ activity.getRandomQuote());
		// ImageDataHandler hides it once the reply arrives.
		loadingLayout.setVisibility(View.VISIBLE);

		adView = ((AdView) findViewById(R.id.find_view_ad));

		pointIndicator = ((ImageView) findViewById(R.id.point));
		dotNormal = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.dot_normal)).getBitmap();
		dotHighlight = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.dot_highlight)).getBitmap();

		firstBanner = ((ImageView) findViewById(R.id.image1));
		secondBanner = ((ImageView) findViewById(R.id.image2));
		thirdBanner = ((ImageView) findViewById(R.id.image3));
		fourthBanner = ((ImageView) findViewById(R.id.image4));
		sixthBanner = ((ImageView) findViewById(R.id.image6));
		galleryView = ((MyGallery) findViewById(R.id.myGallery));

		fifthBanner = ((ImageView) findViewById(R.id.image5));

		shakeButton = ((ImageView) findViewById(R.id.shake_btn));

		fifthBanner.setOnClickListener(clickListener);
		shakeButton.setOnClickListener(clickListener);

		firstBanner.setOnClickListener(clickListener);
		secondBanner.setOnClickListener(clickListener);
		thirdBanner.setOnClickListener(clickListener);
		sixthBanner.setOnClickListener(clickListener);
		fourthBanner.setOnClickListener(clickListener);

		// The box cannot take focus, so typing does not start here; touches go to
		// TouchReleaseListener.
		searchBox.setFocusable(false);
		searchBox.setOnTouchListener(new TouchReleaseListener(this));

		galleryView
				.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
		galleryView.setOnItemClickListener(new FindItemClickListener(this));

		noteList.setOnItemClickListener(new NoteItemClickListener(this));
	}

	/**
	 * Draws total dots side by side, 25 pixels apart, highlighting index selected; a total of 0 or
	 * less is treated as 1, and a selected outside 0..total-1 leaves every dot normal. Example:
	 * total 3, selected 1 gives a 75x25 bitmap with the middle dot highlighted.
	 */
	public final Bitmap createDotBitmap(int total, int selected) {
		Bitmap res = null;
		if (total <= 0) {
			total = 1;
		}
		res = Bitmap.createBitmap(25 * total, 25, Bitmap.Config.ARGB_4444);
		if (res == null) {
			return res;
		}
		Canvas cv = new Canvas(res);
		int left = 0;
		for (int i = 0; i < total; i++) {
			if (i == selected)
				cv.drawBitmap(this.dotHighlight, left, 0.0F, null);
			else
				cv.drawBitmap(this.dotNormal, left, 0.0F, null);
			left += 25;
		}
		return res;
	}

	public final void loadData() {
		if (findData != null) {
			refreshItems();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			this.activity.runInBackground(new TopBooksFetcher(this));
			activity.trackEvent("", "", "", "FindView",
							"", activity.app.userId);
		}
	}

	public final void refreshItems() {
		// rotationStep cycles 0,1,2,3,0, so the first refresh after construction uses 1. Example:
		// with 10 Data items and step 1, items 1, 5 and 9 are shown.
		rotationStep += 1;
		rotationStep %= 4;
		// All three arrays are rebuilt, so items from an earlier step do not pile up.
		rotatingItems = new JSONArray();
		publicItems = new JSONArray();
		allItems = new JSONArray();

		for (int i = 0; i < findData.optJSONArray("PublickData").length(); i++) {
			publicItems.put(findData.optJSONArray("PublickData").optJSONObject(
					i));
			allItems.put(findData.optJSONArray("PublickData").optJSONObject(i));
		}

		for (int i = 0; i < findData.optJSONArray("Data").length(); i++) {
			if (rotationStep == i % 4) {
				rotatingItems.put(findData.optJSONArray("Data")
						.optJSONObject(i));
				allItems.put(findData.optJSONArray("Data").optJSONObject(i));
			}
		}

		// The adapter is created on first use and only notified afterwards.
		if (listAdapter == null) {
			listAdapter = new JsonListAdapter(this, (byte) 0);
			noteList.setAdapter(listAdapter);
		}

		listAdapter.notifyDataSetChanged();

		// Ads are reloaded under the "find" mark on every refresh.
		if (adView != null) {
			adView.setPositionMark("find");
			adView.loadAds();
		}
	}

	public final void refreshGallery() {

		if (galleryAdapter == null) {
			galleryAdapter = new GalleryAdapter(this, (byte) 0);
			galleryView.setAdapter(galleryAdapter);
		}
		galleryAdapter.notifyDataSetChanged();

		// With no gallery images the indicator keeps its old bitmap; otherwise it resets to the
		// first dot highlighted.
		if ((this.imageItems == null) || (this.imageItems.length() <= 0))
			return;

		pointIndicator.setImageBitmap(createDotBitmap(imageItems.length(),
				0));
	}

	@Override
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back is consumed and handed to the activity.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			this.activity.showExitConfirm();
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	/**
	 * Opens the book screen, passing the id under the QDBookId extra.
	 */
	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
}
