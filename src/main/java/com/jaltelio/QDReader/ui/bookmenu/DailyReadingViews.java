/*
 * Holds the views of a DailyReadingActivity page: book details, status, price, balance and hint
 * text, and one action button. The fields are package-private and stay null until code in the
 * package assigns them.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class DailyReadingViews {


	TextView nameView;
	TextView authorView;
	TextView dateView;
	TextView descView;
	ImageView coverView;


	TextView statusView;
	TextView priceView;
	TextView balanceView;
	TextView hintView;

	Button actionButton;

	final DailyReadingActivity activity;

	public DailyReadingViews(DailyReadingActivity activity) {
		this.activity = activity;
	}
}
