/*
 * Keeps the views of a single list row in public fields so they can be reused for that row.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listView元件快取類別
 */
final class ViewHolder {

	public CheckBox checkBox;
	public TextView titleView;
	public TextView authorView;
	public TextView summaryView;
	public ImageView coverImage;
	public TextView countView;

	/**
	 * Private, so instances come from the package-level byte constructor, whose argument is
	 * ignored.
	 */
	private ViewHolder() {
	}

	// 供同套件其他類別建立實例
	ViewHolder(byte unused) {
		this();
	}
}
