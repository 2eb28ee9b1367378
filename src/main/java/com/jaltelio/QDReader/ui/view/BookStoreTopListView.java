/*
 * Shows one bookstore top list: the constructor inflates the bookstore_toplist layout to fill this
 * view and keeps its inner container, and showTopList swaps a new BookStore_BookList into that
 * container for a given list id. Each showTopList call also sets the callback's title text, builds
 * the list's request URL, sets the paging argument and starts loading both the books and the
 * toplist ad.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.bookmenu.BaseActivity;
import com.jaltelio.QDReader_C2851753.R;

public final class BookStoreTopListView extends RelativeLayout {
	BaseActivity activity;
	TopListView callback;
	LayoutInflater inflater;
	LinearLayout container, rootView;

	public BookStoreTopListView(Context context, TopListView callback) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
		this.callback = callback;
		this.inflater = LayoutInflater.from(this.activity);
		this.rootView = (LinearLayout) this.inflater.inflate(
				R.layout.bookstore_toplist, null);
		RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(this.rootView, rootViewParams);
		this.container = ((LinearLayout) this.rootView
				.findViewById(R.id.bookstore_container));
	}

	public final void showTopList(String topId, String title) {
		// Clearing first keeps one list in the container, so repeated calls replace the list
		// rather than stack lists.
		this.container.removeAllViews();
		BookStore_BookList bookList = new BookStore_BookList(
				this.activity);
		bookList.setHeader("GetTopList", topId + "");
		this.container.addView(bookList, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.callback.toplistText.setText(title);
		String str = "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId="
				+ topId;
		// Only id "23" passes null as setFooter's second argument; every other id passes
		// "PageIndex".
		if (topId.equals("23")) {
			bookList.setFooter(str, null);
		} else {
			bookList.setFooter(str, "PageIndex");
		}
		bookList.setActionTag("topbooks" + topId);
		bookList.loadData();
		AdView adView = (AdView) this.rootView
				.findViewById(R.id.bookstore_toplist_ad);
		adView.setPositionMark("toplist");
		adView.loadAds();
	}
}
