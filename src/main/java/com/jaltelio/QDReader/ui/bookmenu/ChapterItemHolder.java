/*
 * Holds the views of one chapter row, so the row's views are looked up once. The byte constructor
 * only delegates to the private no-arg constructor.
 */
package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChapterItemHolder
{
	public TextView chapterNameView;
	public ImageView priceTypeView;
	public ImageView priceView;
	public  CheckBox chapterSelectBox;
	
	private ChapterItemHolder() {
		
	}

	ChapterItemHolder(byte byte0) {
		this();
	}
}
