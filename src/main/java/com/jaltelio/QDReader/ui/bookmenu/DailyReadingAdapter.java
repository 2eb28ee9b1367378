/*
 * Shows the daily reading list, one row per map in the given list, each with book details, a day
 * and month, a cover and a button. Each row's button gets a listener carrying its position, and
 * openBook turns a position into a ShowBookActivity launch plus a tracking event. Covers are
 * loaded through the activity's page adapter unless the activity's dataLoaded flag is set.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C2851753.R;

import java.util.List;
import java.util.Map;

public final class DailyReadingAdapter extends BaseAdapter {
	final DailyReadingActivity activity;
	/**
	 * Each element is a Map of string fields keyed by names such as BookName, BookId, day and
	 * month.
	 */
	private List list = null;

	public DailyReadingAdapter(DailyReadingActivity activity, List list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final int getCount() {
		return this.list.size();
	}

	@Override
	public final Object getItem(int i) {
		return this.list.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		DailyReadingViews holder;
		if (convertView == null) {
			holder = new DailyReadingViews(this.activity);
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.dailyreading, null);
			holder.statusView = (TextView) convertView.findViewById(R.id.bookname);
			holder.balanceView = (TextView) convertView.findViewById(R.id.author_name);
			holder.descView = (TextView) convertView.findViewById(R.id.kind_name);
			holder.nameView = (TextView) convertView.findViewById(R.id.progress_name);
			holder.hintView = (TextView) convertView.findViewById(R.id.bookIntro);
			holder.authorView = (TextView) convertView.findViewById(R.id.description);
			holder.priceView = (TextView) convertView.findViewById(R.id.text_day);
			holder.dateView = (TextView) convertView.findViewById(R.id.text_month);
			holder.coverView = (ImageView) convertView.findViewById(R.id.book_cover);
			holder.actionButton = (Button) convertView.findViewById(R.id.dailyreading_btn);
			convertView.setTag(holder);
		} else {
			holder = (DailyReadingViews)convertView.getTag();
		}
		// Each value is cast to String, so a map entry of another type throws ClassCastException.
		String str = (String)((Map)this.list.get(i)).get("BookName");
		holder.statusView.setText(str);

		str = (String)((Map)this.list.get(i)).get("AuthorName");
		holder.balanceView.setText(str);

		str = (String)((Map)this.list.get(i)).get("SubCategoryName");
		holder.descView.setText(str);

		str = (String)((Map)this.list.get(i)).get("BookStatus");
		holder.nameView.setText(str);

		str = (String)((Map)this.list.get(i)).get("BookIntro");
		holder.hintView.setText(str);

		str = (String)((Map)this.list.get(i)).get("Description");
		holder.authorView.setText(str);

		str = (String)((Map)this.list.get(i)).get("day");
		holder.priceView.setText(str);

		str = (String)((Map)this.list.get(i)).get("month");
		// The month gets the "月" (month) suffix, so "5" shows as "5月" and a missing month shows
		// "null月".
		holder.dateView.setText(str + "月");
		// A new listener is set on every bind, so a recycled button always carries its current
		// position.
		holder.actionButton.setOnClickListener(new ItemClickListener(this, i));
		// When dataLoaded is true, every row shows the default cover and no image request is made.
		if (this.activity.dataLoaded) {
			holder.coverView.setImageResource(R.drawable.defaultcover);
		} else {
			// The cover address puts BookId in both the folder and the file name.
			String bookIcon = "http://image.covers.example/books/"
					+ ((Map)this.list.get(i)).get("BookId") +
					"/"
					+ ((Map)this.list.get(i)).get("BookId") + ".jpg";
			DailyReadingActivity.getPageAdapter(this.activity).loadImage(bookIcon, 
					holder.coverView);
		}
		return convertView;
	}
	
	public final void openBook(int index) {
		// Reads from the activity's dailyList, not this adapter's list, so index must be valid
		// there.
		String bookIdStr = (String)((Map)this.activity.dailyList.get(index)).get("BookId");
		// Parsing throws NumberFormatException for a non-numeric BookId; the round trip also
		// normalises the id, so "007" becomes "7" in the tracking event.
		Integer bookIdInt = Integer.parseInt(bookIdStr);
		bookIdStr = String.valueOf(bookIdInt);
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookIdInt);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.trackEvent("GetDailyReading", "", 
				String.valueOf(index), 
				"GetBook", bookIdStr, this.activity.app.userId);
		this.activity.startActivity(intent);
	}
}
