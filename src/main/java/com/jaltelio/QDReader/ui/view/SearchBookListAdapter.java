/*
 * Rows reuse views through a SearchItemHolder tag and show the cover, name, category with author,
 * latest chapter with its age, and unit sale details. Covers load through the view's bookCache
 * unless noImageMode is set, and text and cover sizes follow highDensity.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ContentHelper;
import com.jaltelio.QDReader.support.DateFormatter;
import com.jaltelio.QDReader_C2851753.R;

import org.json.JSONObject;

/**
 * Binds each JSON object in bookList.dataArray to a row. highDensity is read once here, so a settings
 * change needs a new adapter.
 */
final class SearchBookListAdapter extends BaseAdapter {
	public SearchBookListAdapter(SearchBookView_BookStore_BookList instance) {
		bookList = instance;
		// True only when the looked-up SettingHD value equals "1", ignoring case.
		highDensity = ContentHelper.lookup(bookList.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
	}

	public final int getCount() {
		// A null dataArray gives an empty list.
		return bookList.dataArray != null ? bookList.dataArray.length() : 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int arg0) {
		return 0;
	}

	public final View getView(int position, View view, ViewGroup root) {
		JSONObject json = null;
		try {
			// A position the array can't read is logged, and getView then returns null instead of
			// a row.
			json = bookList.dataArray.getJSONObject(position);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		if (json == null)
			return null;

		// This setup runs only for newly inflated views; the holder, text sizes and cover size
		// stay on the view through recycling.
		if (view == null) {
			view = bookList.inflater.inflate(R.layout.bookstore_booklist_item, null);
			SearchItemHolder holder = new SearchItemHolder();
			holder.coverImage = ((ImageView)view.findViewById(R.id.bookstore_booklist_item_cover));
			holder.nameText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_name));
			holder.authorText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_author));
			holder.chapterText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_chapter));
			holder.timeText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_time));
			holder.unitCountText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_unitCount));
			holder.saleCountText = ((TextView)view.findViewById(R.id.bookstore_booklist_item_unitSaleCount));

			int width, height;
			// High density uses a 120 by 150 dp cover and larger text; otherwise the cover is 48
			// by 60 dp.
			if (highDensity) {
				width = bookList.activity.dpToPx(120);
				height = bookList.activity.dpToPx(150);

				holder.nameText.setTextSize(20);
				holder.authorText.setTextSize(18);
				holder.chapterText.setTextSize(15);
				holder.unitCountText.setTextSize(15);
				holder.saleCountText.setTextSize(15);
			} else {
				width = bookList.activity.dpToPx(48);
				height = bookList.activity.dpToPx(60);

				holder.nameText.setTextSize(17);
				holder.authorText.setTextSize(14);
				holder.chapterText.setTextSize(10);
				holder.unitCountText.setTextSize(10);
				holder.saleCountText.setTextSize(10);
			}

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			holder.coverImage.setLayoutParams(lp);

			view.setTag(holder);
		}
		SearchItemHolder viewHolder = (SearchItemHolder)view.getTag();

		try {
			// Clearing first stops a recycled row from showing the previous book's chapter and
			// time when this object lacks them.
			viewHolder.chapterText.setText("");
			viewHolder.timeText.setText("");
			if (json.has("NewChapterName"))
				viewHolder.chapterText.setText("最新：" + json.getString("NewChapterName"));

			if (json.has("NewChapterTime")) {
				// the timestamp is the number between the parentheses
				String time = json.getString("NewChapterTime");
				// Takes the digits between the first "(" and the first ")", so "x(42)y" gives 42.
				// A value without both parentheses throws here, and the catch below then skips
				// every later field.
				long date = Long.valueOf(time.substring(time.indexOf("(") + 1, time.indexOf(")")));
				viewHolder.timeText.setText(DateFormatter.formatTimeAgo(date));
			}

			// Needs both chapter names. A missing LastUpdateChapterID counts as 0, so 0 against
			// VIP id 3 picks the VIP chapter, as do ties, while 5 against 3 picks the regular one.
			// Either way this replaces the NewChapterName text and time set above.
			if (json.has("LastUpdateChapterName") && json.has("LastVipUpdateChapterName")) {
				int lastuid = json.has("LastUpdateChapterID") ? json.getInt("LastUpdateChapterID") : 0;
				int lastVipuid = json.getInt("LastVipUpdateChapterId");

				if (lastuid > lastVipuid) {
					viewHolder.chapterText.setText("最新：" + json.getString("LastUpdateChapterName"));

					long time = json.getLong("LastChapterUpdateTime");
					viewHolder.timeText.setText(DateFormatter.formatTimeAgo(time));
				} else {
					viewHolder.chapterText.setText("最新：" + json.getString("LastVipUpdateChapterName"));

					long time = json.getLong("LastVipChapterUpdateTime");
					viewHolder.timeText.setText(DateFormatter.formatTimeAgo(time));
				}
			}

			// ImageStatus is read only when no-image mode is off; a zero status or no-image mode
			// gives the default cover.
			if (!bookList.noImageMode && json.getInt("ImageStatus") != 0) {
				String coverUrl = "http://images.reader.example/books/" + json.getInt("BookId") + "/" + json.getInt("BookId")
						+ ".jpg";
				bookList.bookCache.loadImage(coverUrl, viewHolder.coverImage);
			} else {
				viewHolder.coverImage.setImageResource(R.drawable.defaultcover);
			}

			// A CategoryName holding the text "null" counts as absent; bold tags are stripped from
			// the author name in both branches.
			if (json.has("CategoryName")
					&& !"null".equals(json.getString("CategoryName")))
				viewHolder.authorText.setText(json.getString("CategoryName")
								+ " / "
								+ json.getString("AuthorName").replaceAll(
										"<b>", "").replaceAll("</b>", "") + " 著");
			else
				viewHolder.authorText.setText(json.getString("AuthorName")
								.replaceAll("<b>", "").replaceAll("</b>", "")
								+ " 著");

			// Runs after the chapter lines, so the unit rental and purchase notice replaces any
			// latest-chapter text.
			if (json.optInt("EnableBookUnitBuy") == 1
					|| json.optInt("EnableBookUnitLease") == 1)
				viewHolder.chapterText
						.setText(Html
								.fromHtml("<font color='green'>可分册租赁、分册购买</font>"));

			// Both counts are hidden when absent, so a recycled row doesn't keep the previous
			// book's counts.
			if (json.has("UnitBuyCount")) {
				viewHolder.saleCountText.setVisibility(View.VISIBLE);
				viewHolder.saleCountText.setText("已销售"
						+ json.getString("UnitBuyCount") + "本");
			} else {
				viewHolder.saleCountText.setVisibility(View.GONE);
			}

			if (json.has("UnitCount")) {
				viewHolder.unitCountText.setVisibility(View.VISIBLE);
				viewHolder.unitCountText.setText("共" + json.getString("UnitCount")
						+ "册");
			} else
				viewHolder.unitCountText.setVisibility(View.GONE);

			viewHolder.nameText
					.setText(json.getString("BookName").replaceAll("<b>", "")
							.replaceAll("</b>", ""));

			view.setBackgroundResource(R.drawable.listitembg2);
			view.setPadding(bookList.activity.dpToPx(10), bookList.activity.dpToPx(5), 0, bookList.activity.dpToPx(5));

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return view;
	}

	final SearchBookView_BookStore_BookList bookList;
	boolean highDensity;
}
