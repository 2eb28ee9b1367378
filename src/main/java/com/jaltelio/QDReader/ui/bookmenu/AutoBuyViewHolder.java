package com.jaltelio.QDReader.ui.bookmenu;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one auto-buy row, kept in the row's tag by AutoBuyAdapter.
 */
final class AutoBuyViewHolder
{
	TextView nameView;
	ImageView listIcon;
	ImageView bookIcon;
	CheckBox checkBox;
	TextView authorView;

	AutoBuyViewHolder(byte unused)
	{
	}
}
